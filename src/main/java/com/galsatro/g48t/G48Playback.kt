/*
 * Connects the G48T playback controller and the protocol's playback-status stream to the IPlayBack
 * interface. play resets the tracked status, resubscribes to the status flowable and starts the
 * controller on the file's path. Each status message is then passed to every registered listener,
 * which updates the shared status field. The subscription is held in one Disposable that stop and
 * destroy dispose. Control calls report success as soon as the controller call returns.
 */
package com.galsatro.g48t

import android.content.Context
import android.view.Surface

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.IPlayBack
import com.galsatro.drone.camera.IPlaybackListener
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.drone.camera.enums.PlayBackStatus
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.g48t.common.IHEQCameraComponent
import com.galsatro.g48t.message.CameraDownloadOrPlaybackStatus

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class G48Playback : IPlayBack, IHEQCameraComponent {

    /**
     * addPlayBackListener rejects duplicates, so each listener gets each status message once.
     */
    private val playbackListenerList: MutableList<IPlaybackListener> = ArrayList()

    private var playbackStatusDisposable: Disposable? = null

    /**
     * This is written only inside the listener loop, so it changes only while at least one
     * listener is registered; stop reads it to skip a second controller stop.
     */
    private var status = PlayBackStatus.UNKNOWN

    private fun subscribe() {
        // Disposing first keeps at most one subscription alive when play is called again.
        playbackStatusDisposable?.dispose()
        playbackStatusDisposable = ProtocolManager.getInstance().playbackStatusFlowable
            .subscribe(object : Consumer<CameraDownloadOrPlaybackStatus> {
                override fun accept(t: CameraDownloadOrPlaybackStatus) {
                    playbackListenerList.forEach { listener ->
                        // 2: playback running
                        if (t.playbackStatus == 2) {
                            status = PlayBackStatus.Playing
                            listener.onPTS(t.currentDuration * 1.0)
                        }
                        // This is sent for every message, whatever its status code.
                        listener.onCacheStatus(2L)
                        // 7: playback stream closed
                        if (t.playbackStatus == 7) {
                            status = PlayBackStatus.StreamClose
                            listener.onStatus(PlayBackStatus.StreamClose)
                        }
                    }
                }
            })
    }

    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {
    }

    override fun setSurface(surface: Surface) {
        G48TPlaybackController.getInstance().createRender(
            HEQSDKManager.getInstance().application as Context, surface
        )
    }

    override fun setViewPort(width: Int, height: Int) {

    }

    override fun addPlayBackListener(listener: IPlaybackListener) {
        if (playbackListenerList.contains(listener)) return
        playbackListenerList.add(listener)
    }

    override fun removePlayBackListener(listener: IPlaybackListener) {
        playbackListenerList.remove(listener)
    }

    override fun play(
        file: HEQCameraFile,
        result: CompletionResultCallback<Boolean, HEQError>
    ) {
        val filePath = file.filePath
        if (filePath != null) {
            // The reset stops a StreamClose from the previous file from making stop skip the
            // controller.
            status = PlayBackStatus.UNKNOWN
            subscribe()
            G48TPlaybackController.getInstance().start(filePath)
            result.onData(true, null)
        } else {
            // A file without a path is reported as a failure with no error object.
            result.onData(false, null)
        }
    }

    override fun seek(pts: Long, result: CompletionResultCallback<Boolean, HEQError>) {
        // Integer division by 100 scales the position before it reaches the controller; for
        // example, a pts of 1550 becomes 15.
        G48TPlaybackController.getInstance().seek("", pts / 100)
        result.onData(true, null)
    }

    override fun pause(result: CompletionResultCallback<Boolean, HEQError>) {
        G48TPlaybackController.getInstance().pause("")
        result.onData(true, null)
    }

    override fun resume(result: CompletionResultCallback<Boolean, HEQError>) {
        G48TPlaybackController.getInstance().resume()
        result.onData(true, null)
    }

    override fun stop(result: CompletionResultCallback<Boolean, HEQError>) {
        // Once the stream has closed, the controller is not stopped again and only the
        // subscription is dropped.
        if (status == PlayBackStatus.StreamClose) {
            result.onData(true, null)
            playbackStatusDisposable?.dispose()
            return
        }
        G48TPlaybackController.getInstance().stop("")
        playbackStatusDisposable?.dispose()
        result.onData(true, null)
    }

    override fun release() {

    }

    override fun destroy() {
        playbackStatusDisposable?.dispose()
        G48TPlaybackController.getInstance().release()
    }

    override fun enable(result: CompletionCallback<HEQError>?) {
        // A reply of 0 means success and reaches onError as null; any other code becomes a
        // G48TCameraError, and a stream error is reported as a TimeOutError.
        ProtocolManager.getInstance().enablePlayback(true)
            .subscribe({ result?.onError(if (it == 0) null else G48TCameraError(it)) }, { result?.onError(TimeOutError()) })
    }

    override fun disable(result: CompletionCallback<HEQError>?) {
        // The download controller is destroyed before playback mode is turned off.
        G48DownloadController.getInstance().destroy()
        ProtocolManager.getInstance().enablePlayback(false)
            .subscribe({ result?.onError(if (it == 0) null else G48TCameraError(it)) }, { result?.onError(TimeOutError()) })
    }
}
