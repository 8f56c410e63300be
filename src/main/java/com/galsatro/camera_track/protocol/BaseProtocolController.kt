/*
 * Builds camera and tracking command frames through an ITrackProtocol, passes them to the
 * subclass's send, and returns RxJava streams that carry the replies. Observable-based calls send
 * when subscribed and store their emitter in a protected field. Flowable-based calls send at once
 * and return a shared protected processor. Reply values reach callers only through those emitters
 * and processors, which subclasses can reach. setTrackProtocol must run before any command, and
 * valid checks an incoming frame's header, length, header checksum and CRC16.
 */
package com.galsatro.camera_track.protocol

import android.graphics.Rect
import com.galsatro.camera_track.calculateCRC16
import com.galsatro.drone.camera.enums.ThermalVideoMode
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class BaseProtocolController : IProtocolController {

    /**
     * lateinit, so any command issued before setTrackProtocol throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var protocolFactory: ITrackProtocol
    /**
     * Each emitter field holds only the latest subscriber of its Observable call and is
     * overwritten on every subscription, including resubscriptions made by retry; takeVideo and
     * stopTakeVideo share one field, as do setVideoMode and requestVideoMode.
     */
    protected var setThermalPaletteEmitter: ObservableEmitter<Int>? = null
    protected var captureEmitter: ObservableEmitter<Int>? = null
    protected var takeVideoEmitter: ObservableEmitter<Int>? = null
    protected var requestSDStatusEmitter: ObservableEmitter<Int>? = null
    protected var cameraIsRecordingEmitter: ObservableEmitter<Int>? = null
    protected var requestVideoModeEmitter: ObservableEmitter<Int>? = null
    protected var getTempDisposable: Disposable? = null

    /**
     * PublishProcessors are hot: a value pushed before a caller subscribes is not replayed to it,
     * and every current subscriber of a shared processor sees each value.
     */
    protected val thermalZoomProcessor: PublishProcessor<Int> = PublishProcessor.create()
    protected val visibleZoomProcessor: PublishProcessor<Int> = PublishProcessor.create()
    protected val videoModeProcessor: PublishProcessor<Int> = PublishProcessor.create()
    protected val setIpProcessor: PublishProcessor<Int> = PublishProcessor.create()
    protected val getTempProcessor: PublishProcessor<Float> = PublishProcessor.create()
    protected val startTrackProcessor: PublishProcessor<Int> = PublishProcessor.create()
    protected val stopTrackProcessor: PublishProcessor<Int> = PublishProcessor.create()
    /**
     * A BehaviorProcessor, unlike the others, replays its latest tracking state to each new
     * subscriber.
     */
    protected val trackingProcessor: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
    protected val trackResponseProcessor: PublishProcessor<TrackResponse> = PublishProcessor.create()
    /**
     * Two seconds; timeout signals an error if no item arrives within this window after
     * subscribing or after the previous item.
     */
    protected val TIME_OUT: Long = 2 * 1000L

    protected val visibleZoomRateProcessor: PublishProcessor<Int> = PublishProcessor.create()
    protected val thermalZoomRateProcessor: PublishProcessor<Int> = PublishProcessor.create()

    protected val singleLaserProcessor: PublishProcessor<Int> = PublishProcessor.create()
    protected val startContinuousLaserProcessor: PublishProcessor<Int> = PublishProcessor.create()
    protected val laserDistanceProcessor: PublishProcessor<Float> = PublishProcessor.create()
    protected val stopContinuousLaserProcessor: PublishProcessor<Int> = PublishProcessor.create()



    /**
     * Replies are delivered to subscribers on the Android main thread.
     */
    val trackResponseFlowable: Flowable<TrackResponse> = trackResponseProcessor.subscribeOn(Schedulers.io()).observeOn(
        AndroidSchedulers.mainThread())

    val laserFlowable: Flowable<Float> = laserDistanceProcessor.subscribeOn(Schedulers.io()).observeOn(
        AndroidSchedulers.mainThread())

    /**
     * Replaces the command builder; every later command uses the new one.
     */
    fun setTrackProtocol(protocol: ITrackProtocol) {
        this.protocolFactory = protocol
    }

    /**
     * Observable-based commands call this on an io thread at subscription; Flowable-based commands
     * call it on the caller's thread before returning.
     */
    abstract fun send(data: ByteArray)

    /**
     * The send sits inside create, so retry(2) re-runs it: after a timeout or error the command
     * goes out again, up to three sends in total, and the emitter field is reassigned each time.
     */
    override fun setThermalPalette(palette: ColorPalette): Observable<Int> {
        return Observable.create<Int> {
            send(protocolFactory.setColorPaletteCmd(palette))
            setThermalPaletteEmitter = it
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }

    /**
     * The command is sent when this method is called, not on subscription, and there is no retry,
     * so a timeout ends the stream with an error.
     */
    override fun singleLaser(): Flowable<Int> {
        send(this.protocolFactory.startSingleLaserCmd())
        return singleLaserProcessor.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    override fun startContinuousLaserLaser(): Flowable<Int> {
        send(this.protocolFactory.startContinuousLaserCmd())
        return startContinuousLaserProcessor.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    override fun stopContinuousLaserLaser(): Flowable<Int> {
        send(this.protocolFactory.stopContinuousLaserCmd())
        return stopContinuousLaserProcessor.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    override fun capture(): Observable<Int> {
        return Observable.create<Int> {
            send(protocolFactory.captureCmd())
            captureEmitter = it
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }

    override fun takeVideo(): Observable<Int> {
        return Observable.create<Int> {
            send(protocolFactory.takeVideoCmd())
            takeVideoEmitter = it
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }

    /**
     * The zoom-in, zoom-out and zoom-rate calls all return visibleZoomProcessor, so a value pushed
     * there reaches every open subscriber regardless of which command was sent.
     */
    override fun visibleZoomIn(): Flowable<Int> {
        send(this.protocolFactory.visibleZoomInCmd())
        return visibleZoomProcessor.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    override fun visibleZoomOut(): Flowable<Int> {
        send(this.protocolFactory.visibleZoomOutCmd())
        return visibleZoomProcessor.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    override fun visibleZoomRate(rate: Int): Flowable<Int> {
        send(this.protocolFactory.visibleZoomRateCmd(rate))
        return visibleZoomProcessor.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    override fun thermalZoomIn(): Flowable<Int> {
        send(this.protocolFactory.thermalZoomInCmd())
        return thermalZoomProcessor.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    override fun thermalZoomOut(): Flowable<Int> {
        send(this.protocolFactory.thermalZoomOutCmd())
        return thermalZoomProcessor.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    /**
     * Here retry(2) only resubscribes to thermalZoomProcessor; send is outside the stream, so the
     * command is not sent again.
     */
    override fun thermalZoomRate(rate: Int): Flowable<Int> {
        send(this.protocolFactory.thermalZoomRateCmd(rate))
        return thermalZoomProcessor
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }

    override fun requestThermalZoomRate(): Flowable<Int> {
        send(this.protocolFactory.requestThermalZoomRateCmd())
        return thermalZoomRateProcessor
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }


    override fun requestVisibleZoomRate(): Flowable<Int> {
        send(this.protocolFactory.requestVisibleZoomRateCmd())
        return visibleZoomRateProcessor
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }

    /**
     * SD status, record time and video mode use the send-on-subscribe pattern, so each retry
     * re-sends the request.
     */
    override fun requestSdCardStatus(): Observable<Int> {
        return Observable.create<Int> {
            send(this.protocolFactory.requestSDStatusCmd())
            requestSDStatusEmitter = it
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }

    override fun cameraIsRecording(): Observable<Int> {
        return Observable.create<Int> {
            send(this.protocolFactory.requestRecordTimeCmd())
            cameraIsRecordingEmitter = it
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }

    override fun setVideoMode(videoMode: ThermalVideoMode): Observable<Int> {
        return Observable.create<Int> {
            send(this.protocolFactory.setVideoModeCmd(videoMode))
            requestVideoModeEmitter = it
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }

    override fun requestVideoMode(): Observable<Int> {
        return Observable.create<Int> {
            send(this.protocolFactory.requestVideoModeCmd())
            requestVideoModeEmitter = it
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }

    override fun startTracking(rect: Rect): Flowable<Int> {
        send(this.protocolFactory.startTrackCmd(rect))
        return startTrackProcessor
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    /**
     * Emits 0 and completes right after sending, without waiting for a device reply; timeout and
     * retry matter only if send throws, in which case retry sends again.
     */
    override fun startTracking(rect: Rect, type: Int): Observable<Int> {
        return Observable.create<Int> {
            send(this.protocolFactory.startTrackCmd(rect, type))
            it.onNext(0)
            it.onComplete()
        }
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }

    /**
     * Same send-then-emit-0 pattern as startTracking(rect, type), with the command built by
     * changeTrackTag.
     */
    override fun changeTrackTarget(gravity: Int): Observable<Int> {
        return Observable.create<Int> {
            send(this.protocolFactory.changeTrackTag(gravity))
            it.onNext(0)
            it.onComplete()
        }
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }

    /**
     * Like startTracking(rect), it sends immediately and waits on stopTrackProcessor with no
     * retry.
     */
    override fun stopTracking(): Flowable<Int> {
        send(this.protocolFactory.stopTrackCmd())
        return stopTrackProcessor
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS)
    }

    /**
     * Stores its emitter in takeVideoEmitter, the same field used by takeVideo.
     */
    override fun stopTakeVideo(): Observable<Int> {
        return Observable.create<Int> {
            send(this.protocolFactory.stopVideoCmd())
            takeVideoEmitter = it
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(2)
    }

    // Checks the 0xAA header, the frame length, the header checksum and the trailing CRC16.
    private fun valid(data: ByteArray): Boolean {
        // An empty array throws IndexOutOfBoundsException here, and a frame whose stated length
        // matches a size under 4 throws at data[3].
        if (data[0] != 0xAA.toByte()) {
            return false
        }
        // Length comes from the low two bits of byte 1 and all of byte 2; for example, bytes 0x01
        // and 0x0C give 1 * 256 + 12 = 268, which must equal the array size.
        val len = data[1].toInt().and(0x03).toByte() * 256 + data[2].toInt().and(0xFF)
        if (len != data.size) {
            return false
        }
        // Byte 3 must equal the low eight bits of the sum of bytes 0 to 2; for example, 0xAA, 0x01
        // and 0x0C sum as signed -86 + 1 + 12 = -73, and toByte gives 0xB7, which matches the
        // unsigned 183.
        if (data.slice(0..2).sumOf { it.toInt() }.toByte() != data[3]) {
            return false
        }
        // The CRC covers every byte except the last two, which hold the CRC itself.
        val crc = calculateCRC16(data.copyOf(len - 2))
        // The stored CRC is big-endian; toUByte prevents sign extension, so 0x12 0x34 reads as
        // 4660.
        if (crc.toUInt() != data[len - 2].toUByte().toUInt() * 256u + data[len - 1].toUByte().toUInt()
        ) {
            return false
        }
        return true
    }

    /**
     * Gives two uppercase hex digits per byte with no separators, so -1 becomes "FF" and an empty
     * array gives an empty string.
     */
    fun byteArrayToHexString(byteArray: ByteArray): String {
        val hexChars = "0123456789ABCDEF"
        val result = StringBuilder(byteArray.size * 2)
        for (byte in byteArray) {
            // Infix and and shr share precedence and group left to right, so this is (byte and
            // 0xFF) shr 4, the high nibble; for example, 0x3F gives index 3.
            result.append(hexChars[byte.toInt() and 0xFF shr 4])
            result.append(hexChars[byte.toInt() and 0x0F])
        }
        return result.toString()
    }

}
