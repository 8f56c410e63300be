/*
 * Implements the thermal-camera settings interface for the tracking camera by turning calls into
 * device requests and keeping a local cache of the last requested state. Video-mode and palette
 * changes go through ProtocolManager's reactive calls, and their subscriptions are held in
 * Disposable fields. Gain mode is sent as a framed byte command over the UDP client. Getters for
 * mode, palette and gain answer from cached fields. The video mode starts UNKNOWN and is fetched
 * from the device only while it is still unknown. Both video-mode setters stop any active track
 * through the SDK's track settings before sending their request.
 */
package com.galsatro.camera_track

import com.galsatro.camera_track.protocol.NettyUdpClient
import com.galsatro.camera_track.protocol.ProtocolManager
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.IThermalSettings
import com.galsatro.drone.camera.bean.DoublePoint2D
import com.galsatro.drone.camera.bean.DoubleRect
import com.galsatro.drone.camera.bean.Resolution
import com.galsatro.drone.camera.bean.ThermalAttributes
import com.galsatro.drone.camera.bean.ThermalEnhancementBean
import com.galsatro.drone.camera.bean.ThermalMergeBean
import com.galsatro.drone.camera.bean.ThermalNoiseReductionBean
import com.galsatro.drone.camera.enums.GainMode
import com.galsatro.drone.camera.enums.ThermalPalette
import com.galsatro.drone.camera.enums.ThermalTemperatureMeasureMode
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor

/**
 * Each instance keeps its own cache of video mode, palette and gain. No access is synchronized, so
 * these fields are written both by direct callers and by subscription callbacks.
 */
class TrackThermalSetting : IThermalSettings {
    /**
     * Disposed by removeTemperatureListener once the listener list becomes empty. The safe-call
     * makes this a no-op while the field is still null.
     */
    private var getTempDisposable: Disposable? = null
    /**
     * Holds the subscription for the request sent by nextVideoMode. Each call replaces the value.
     */
    private var nextVideoModeDispose: Disposable? = null
    /**
     * Holds the pending device query made by getCurrentVideoMode. It is cleared only when that
     * same request delivers its value.
     */
    private var videoModeDispose: Disposable? = null
    private var setVideoModeDispose: Disposable? = null
    /**
     * Disposed before each new palette request, so at most one palette subscription is held here
     * at a time.
     */
    private var setCameraThermalPaletteDispose: Disposable? = null
    /**
     * Shared cache of the video mode, read by getCurrentVideoMode and nextVideoMode. It stays
     * UNKNOWN until a query answers, setVideoMode gets status 0, or nextVideoMode advances it.
     */
    private var videoMode = ThermalVideoMode.UNKNOWN
    private val ModeVisible = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06.toByte(), 0x9B.toByte(), 0x00.toByte(), 0x1C.toByte())
    private val ModeInfraredVisible = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06.toByte(), 0x9B.toByte(), 0x03.toByte(), 0x1F.toByte())
    private val ModeInfrared = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06.toByte(), 0x9B.toByte(), 0x01.toByte(), 0x1D.toByte())
    private val ModeVisibleInfrared = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06.toByte(), 0x9B.toByte(), 0x02.toByte(), 0x1E.toByte())


    /**
     * Each palette payload is 9 bytes long. With the 4-byte header it fills indices 4–12 of the
     * 14-byte frame built by genPaletteCmd, leaving index 13 for the checksum.
     */
    private val whiteHotCMD = byteArrayOf(0xAA.toByte(), 0x05.toByte(), 0x01.toByte(), 0x42.toByte(), 0x02.toByte(), 0x00.toByte(), 0xF4.toByte(), 0xEB.toByte(), 0xAA.toByte()) //黑热 白热
    private val blackHotCMD = byteArrayOf(0xAA.toByte(), 0x05.toByte(), 0x01.toByte(), 0x42.toByte(), 0x02.toByte(), 0x01.toByte(), 0xF5.toByte(), 0xEB.toByte(), 0xAA.toByte()) //黑热 白热
    private val redHotCMD = byteArrayOf(0xAA.toByte(), 0x05.toByte(), 0x01.toByte(), 0x42.toByte(), 0x02.toByte(), 0x04.toByte(), 0xF8.toByte(), 0xEB.toByte(), 0xAA.toByte()); //铁红
    private val rainBowCMD = byteArrayOf(0xAA.toByte(), 0x05.toByte(), 0x01.toByte(), 0x42.toByte(), 0x02.toByte(), 0x02.toByte(), 0xF6.toByte(), 0xEB.toByte(), 0xAA.toByte()); //彩虹
    private val color1CMD = byteArrayOf(0xAA.toByte(), 0x05.toByte(), 0x01.toByte(), 0x42.toByte(), 0x02.toByte(), 0x05.toByte(), 0xF9.toByte(), 0xEB.toByte(), 0xAA.toByte()); //彩虹1
    private val iceFireCMD = byteArrayOf(0xAA.toByte(), 0x05.toByte(), 0x01.toByte(), 0x42.toByte(), 0x02.toByte(), 0x0D.toByte(), 0x01.toByte(), 0xEB.toByte(), 0xAA.toByte()); //冰火


    /**
     * Gain payloads use the same 9-byte length, so genGainModeCmd also fills indices 4–12 and puts
     * its checksum at 13.
     */
    private val highGainModeCMD = byteArrayOf(0xAA.toByte(), 0x05.toByte(), 0x07.toByte(), 0x01.toByte(), 0x01.toByte(), 0x00.toByte(), 0xB8.toByte(), 0xEB.toByte(), 0xAA.toByte()); //高增益
    private val lowGainModeCMD = byteArrayOf(0xAA.toByte(), 0x05.toByte(), 0x07.toByte(), 0x01.toByte(), 0x01.toByte(), 0x01.toByte(), 0xB9.toByte(), 0xEB.toByte(), 0xAA.toByte()); //低增益
    private val autoGainModeCMD = byteArrayOf(0xAA.toByte(), 0x05.toByte(), 0x07.toByte(), 0x01.toByte(), 0x01.toByte(), 0x03.toByte(), 0xBB.toByte(), 0xEB.toByte(), 0xAA.toByte()); //自动增益


    /**
     * This 8-byte payload sits at indices 4–11 of the 13-byte frame from genTempCmd, which leaves
     * index 12 for the checksum.
     */
    private val getTempCMD = byteArrayOf(0xAA.toByte(), 0x04.toByte(), 0x01.toByte(), 0xC3.toByte(), 0x00.toByte(), 0x72.toByte(), 0xEB.toByte(), 0xAA.toByte()); //获取温度
    private val temperatureProcessor: PublishProcessor<Float> = PublishProcessor.create()

    /**
     * Builds the frame as a 4-byte header, then the payload, then a trailing checksum byte. The
     * checksum is the sum of all earlier bytes, truncated to 8 bits.
     */
    private fun genTempCmd(): ByteArray {
        var cmd = ByteArray(13)
        cmd[0] = 0x90.toByte()
        cmd[1] = 0xEB.toByte()
        cmd[2] = 0x0D.toByte()
        cmd[3] = 0xA1.toByte()
        var index = 4
        getTempCMD.forEach {
            cmd[index++] = it
        }
        // cmd[12] is still 0 when sum() runs, so only bytes 0–11 count. Bytes are summed as signed
        // Ints, but toByte keeps the low 8 bits, which gives the same result as an unsigned sum.
        // For example, 0x90 + 0xEB read signed is -112 + -21 = -133, whose low byte is 0x7B, the
        // same as 0x17B truncated.
        cmd[12] = cmd.sum().toByte()
        return cmd
    }

    /**
     * Last palette passed to setCameraThermalPalette, stored once the request has been issued
     * rather than when the device confirms it. Defaults to WHITE_HOT.
     */
    private var thermalPalette = ThermalPalette.WHITE_HOT
    /**
     * Only setGainMode changes this, so getGainMode reports AUTO until a mode has been set.
     */
    private var currentGainMode = GainMode.AUTO
    /**
     * Copies the payload for the given palette after the header and checksums bytes 0–12 into
     * index 13. Any palette outside the six listed falls back to the white-hot payload.
     */
    private fun genPaletteCmd(thermalPalette: ThermalPalette): ByteArray {
        var cmd = ByteArray(14)
        cmd[0] = 0x90.toByte()
        cmd[1] = 0xEB.toByte()
        cmd[2] = 0x0E.toByte()
        cmd[3] = 0xA1.toByte()
        var index = 4
        when (thermalPalette) {
            ThermalPalette.WHITE_HOT -> {
                whiteHotCMD.forEach {
                    cmd[index++] = it
                }
            }

            ThermalPalette.BLACK_HOT -> {
                blackHotCMD.forEach {
                    cmd[index++] = it
                }
            }

            ThermalPalette.RED_HOT -> {
                redHotCMD.forEach {
                    cmd[index++] = it
                }
            }

            ThermalPalette.RAINBOW -> {
                rainBowCMD.forEach {
                    cmd[index++] = it
                }
            }

            ThermalPalette.COLOR1 -> {
                color1CMD.forEach {
                    cmd[index++] = it
                }
            }

            ThermalPalette.ICE_FIRE -> {
                iceFireCMD.forEach {
                    cmd[index++] = it
                }
            }

            else -> {
                whiteHotCMD.forEach {
                    cmd[index++] = it
                }
            }
        }
        cmd[13] = cmd.sum().toByte()
        return cmd
    }

    /**
     * Same frame layout as genPaletteCmd. HIGH, LOW and AUTO pick their own payload, and any other
     * GainMode value is sent as AUTO.
     */
    private fun genGainModeCmd(gainMode: GainMode): ByteArray {
        var cmd = ByteArray(14)
        cmd[0] = 0x90.toByte()
        cmd[1] = 0xEB.toByte()
        cmd[2] = 0x0E.toByte()
        cmd[3] = 0xA1.toByte()
        var index = 4
        when (gainMode) {
            GainMode.HIGH -> {
                highGainModeCMD.forEach {
                    cmd[index++] = it
                }
            }

            GainMode.LOW -> {
                lowGainModeCMD.forEach {
                    cmd[index++] = it
                }
            }

            GainMode.AUTO -> {
                autoGainModeCMD.forEach {
                    cmd[index++] = it
                }
            }

            else -> {
                autoGainModeCMD.forEach {
                    cmd[index++] = it
                }
            }
        }
        cmd[13] = cmd.sum().toByte()
        return cmd
    }

    /**
     * Listeners are kept in insertion order. addTemperatureListener ignores duplicates, judged by
     * equals.
     */
    private val temperatureListeners = mutableListOf<IThermalSettings.TemperatureListener>()

    /**
     * Returns the attributes object built once below. Every call gets the same instance.
     */
    override fun getAttributes(): ThermalAttributes = thermalAttributes


    private var resolution = Resolution(640, 512)
    /**
     * Built once at construction time. Temperature measurement is declared unsupported, which
     * matches supportTemperatureMeasure returning false.
     */
    private val thermalAttributes = ThermalAttributes.Builder()
        .supportGainMode(true)
        .supportZoom(true)
        .maxZoomRate(8.0f)
        .resolution(Resolution(640, 512))
        .supportTemperatureMeasurement(false)
        .build()

    /**
     * Exactly the six palettes that setCameraThermalPalette maps to a protocol palette of their
     * own.
     */
    private val supportThermalPalettes = listOf(
        ThermalPalette.WHITE_HOT,
        ThermalPalette.BLACK_HOT,
        ThermalPalette.RED_HOT,
        ThermalPalette.RAINBOW,
        ThermalPalette.COLOR1,
        ThermalPalette.ICE_FIRE
    )

    /**
     * The four modes that nextVideoMode cycles through.
     */
    private val supportVideoMode = listOf(
        ThermalVideoMode.Visible,
        ThermalVideoMode.Thermal,
        ThermalVideoMode.MajorVisibleSubThermal,
        ThermalVideoMode.MajorThermalSubVisible,
    )

    /**
     * The contains check keeps each listener in the list only once, so adding the same listener
     * twice has no further effect.
     */
    override fun addTemperatureListener(temperatureListener: IThermalSettings.TemperatureListener) {
        if (temperatureListeners.isEmpty()) {
        }
        if (!temperatureListeners.contains(temperatureListener)) {
            temperatureListeners.add(temperatureListener)
        }
    }

    /**
     * Removing a listener that is not present changes nothing. If the list is empty afterwards,
     * the temperature subscription is disposed anyway.
     */
    override fun removeTemperatureListener(temperatureListener: IThermalSettings.TemperatureListener) {
        temperatureListeners.remove(temperatureListener)
        if (temperatureListeners.isEmpty()) {
            getTempDisposable?.dispose()
        }
    }

    /**
     * Sends the framed command, then caches the mode and reports completion with a null error
     * straight away. No device reply is awaited, so the callback only confirms that send was
     * called.
     */
    override fun setGainMode(gainMode: GainMode, result: CompletionCallback<HEQError>) {
        NettyUdpClient.getInstance().send(genGainModeCmd(gainMode))
        currentGainMode = gainMode
        result.onError(null)

    }

    override fun getGainMode(result: CompletionResultCallback<GainMode, HEQError>) {
        result.onData(currentGainMode, null)
    }

    /**
     * Answers from the fixed attributes, 640x512, without querying the device.
     */
    override fun getResolution(result: CompletionResultCallback<Resolution, HEQError>) {
        result.onData(thermalAttributes.resolution, null)
    }

    override fun supportTemperatureMeasure(): Boolean {
        return false
    }

    override fun supportPIP(): Boolean {
        return false
    }

    /**
     * Super resolution is reported as unsupported. Its setter and getter below both answer with
     * PropertyNotSupport.
     */
    override fun supportSuperResolution(): Boolean {
        return false
    }

    override fun setSuperResolution(enable: Boolean, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    override fun getSuperResolution(result: CompletionResultCallback<Boolean, HEQError>) {
        result.onError(PropertyNotSupport())
    }


    /**
     * Asks the track settings to stop tracking, ignoring that call's result, then sends the mode
     * change without waiting for the stop to complete.
     */
    override fun setVideoMode(videoMode: ThermalVideoMode, result: CompletionCallback<HEQError>) {
        val track = HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting
        track?.stopTrack(object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
            }
        })
        setVideoModeDispose = ProtocolManager.getInstance().setVideoMode(videoMode)
            .doOnError({
                result.onError(TimeOutError())
            })
            .subscribe({
                // Only status 0 updates the cache and reports success. Any other status leaves
                // videoMode unchanged and calls neither callback method.
                if (it == 0) {
                    this.videoMode = videoMode
                    result.onError(null)
                }
            }, {})
    }


    /**
     * Answers from the cache once a mode is known. Otherwise it queries the device, and every call
     * made while the mode is UNKNOWN sends a new query.
     */
    override fun getCurrentVideoMode(result: CompletionResultCallback<ThermalVideoMode, HEQError>) {
        if (this.videoMode == ThermalVideoMode.UNKNOWN) {
            var requestDispose: Disposable? = null
            requestDispose = ProtocolManager.getInstance().requestVideoMode()
                .doOnError({
                    result.onError(TimeOutError())
                })
                .subscribe({
                    // Status codes 0–3 map to the four supported modes and are cached before the
                    // result is delivered. Any other code leaves the mode UNKNOWN and delivers
                    // nothing.
                    when (it) {
                        0 -> {
                            this.videoMode = ThermalVideoMode.Visible
                            result.onData(ThermalVideoMode.Visible, null)
                        }

                        1 -> {
                            this.videoMode = ThermalVideoMode.Thermal
                            result.onData(ThermalVideoMode.Thermal, null)
                        }

                        2 -> {
                            this.videoMode = ThermalVideoMode.MajorVisibleSubThermal
                            result.onData(ThermalVideoMode.MajorVisibleSubThermal, null)
                        }

                        3 -> {
                            this.videoMode = ThermalVideoMode.MajorThermalSubVisible
                            result.onData(ThermalVideoMode.MajorThermalSubVisible, null)
                        }

                        else -> {
                        }
                    }
                    // The subscription is disposed after the first value. videoModeDispose is
                    // cleared only if it still refers to this request, so a handle stored by a
                    // newer query is left in place.
                    requestDispose?.dispose()
                    if (videoModeDispose === requestDispose) videoModeDispose = null
                }, {})
            // Stored only after subscribe returns, which is why the lambda above compares
            // identities instead of clearing unconditionally.
            videoModeDispose = requestDispose
        } else {
            result.onData(this.videoMode, null)
        }
    }

    override fun getSupportVideoMode(result: CompletionResultCallback<List<ThermalVideoMode>, HEQError>) {
        result.onData(supportVideoMode, null)
    }

    /**
     * Cycles Visible → Thermal → MajorVisibleSubThermal → MajorThermalSubVisible → Visible. An
     * UNKNOWN mode jumps to MajorVisibleSubThermal, so two calls starting from UNKNOWN yield
     * MajorVisibleSubThermal and then MajorThermalSubVisible.
     */
    override fun nextVideoMode(result: CompletionResultCallback<ThermalVideoMode, HEQError>) {
        val track = HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting
        track?.stopTrack(object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
            }
        })
        // The cache advances before the request is sent. Both error handlers are empty, so a
        // failed request produces no callback and the cache keeps the new value.
        nextVideoModeDispose =
            when (videoMode) {
                ThermalVideoMode.Thermal -> {
                    videoMode = ThermalVideoMode.MajorVisibleSubThermal
                    ProtocolManager.getInstance().setVideoMode(ThermalVideoMode.MajorVisibleSubThermal)
                }

                ThermalVideoMode.Visible -> {
                    videoMode = ThermalVideoMode.Thermal
                    ProtocolManager.getInstance().setVideoMode(ThermalVideoMode.Thermal)
                }

                ThermalVideoMode.MajorVisibleSubThermal -> {
                    videoMode = ThermalVideoMode.MajorThermalSubVisible
                    ProtocolManager.getInstance().setVideoMode(ThermalVideoMode.MajorThermalSubVisible)
                }

                ThermalVideoMode.MajorThermalSubVisible -> {
                    videoMode = ThermalVideoMode.Visible
                    ProtocolManager.getInstance().setVideoMode(ThermalVideoMode.Visible)
                }

                else -> {
                    videoMode = ThermalVideoMode.MajorVisibleSubThermal
                    ProtocolManager.getInstance().setVideoMode(ThermalVideoMode.MajorVisibleSubThermal)
                }
            }
                .doOnError({

                })
                .subscribe({
                }, {})
        // Reports the newly cached mode at once, without waiting for the device.
        result.onData(videoMode, null)
    }

    override fun getSupportCameraThermalPalette(result: CompletionResultCallback<List<ThermalPalette>, HEQError>) {
        result.onData(supportThermalPalettes, null)
    }

    override fun addThermalVideoModeListener(listener: CompletionResultCallback<ThermalVideoMode, HEQError>) {
    }

    override fun removeThermalVideoModeListener(listener: CompletionResultCallback<ThermalVideoMode, HEQError>) {
    }

    override fun getZoomRate(result: CompletionResultCallback<Double, HEQError>) {
    }

    override fun setZoomRate(zoomRate: Double, result: CompletionResultCallback<Double, HEQError>) {
    }

    override fun zoomIn(result: CompletionResultCallback<Double, HEQError>) {
    }

    override fun zoomOut(result: CompletionResultCallback<Double, HEQError>) {
    }

    override fun continueZoomIn(continueZoom: Boolean, result: CompletionResultCallback<Double, HEQError>) {
    }

    override fun continueZoomOut(continueZoom: Boolean, result: CompletionResultCallback<Double, HEQError>) {
    }

    /**
     * Answers from the cache, so it reflects the last requested palette rather than a value read
     * from the device.
     */
    override fun getCameraThermalPalette(result: CompletionResultCallback<ThermalPalette, HEQError>) {
        result.onData(thermalPalette, null)
    }

    /**
     * Disposes any earlier palette subscription, sends the mapped palette, reports a null error
     * without waiting for a reply, and then caches the requested palette.
     */
    override fun setCameraThermalPalette(thermalPalette: ThermalPalette, result: CompletionCallback<HEQError>) {
        setCameraThermalPaletteDispose?.dispose()
        setCameraThermalPaletteDispose =
            when (thermalPalette) {
                ThermalPalette.WHITE_HOT -> {
                    ProtocolManager.getInstance().setThermalPalette(com.galsatro.camera_track.protocol.ColorPalette.WHITE_HOT)
                }

                ThermalPalette.BLACK_HOT -> {
                    ProtocolManager.getInstance().setThermalPalette(com.galsatro.camera_track.protocol.ColorPalette.BLACK_HOT)
                }

                // The protocol names differ from the SDK names: RED_HOT maps to IRON_HOT, RAINBOW
                // to RAIN_BOW1, COLOR1 to LAVA and ICE_FIRE to ICE_HOT. Any other palette is sent
                // as WHITE_HOT.
                ThermalPalette.RED_HOT -> {
                    ProtocolManager.getInstance().setThermalPalette(com.galsatro.camera_track.protocol.ColorPalette.IRON_HOT)
                }

                ThermalPalette.RAINBOW -> {
                    ProtocolManager.getInstance().setThermalPalette(com.galsatro.camera_track.protocol.ColorPalette.RAIN_BOW1)
                }

                ThermalPalette.COLOR1 -> {
                    ProtocolManager.getInstance().setThermalPalette(com.galsatro.camera_track.protocol.ColorPalette.LAVA)
                }

                ThermalPalette.ICE_FIRE -> {
                    ProtocolManager.getInstance().setThermalPalette(com.galsatro.camera_track.protocol.ColorPalette.ICE_HOT)
                }

                else -> {
                    ProtocolManager.getInstance().setThermalPalette(com.galsatro.camera_track.protocol.ColorPalette.WHITE_HOT)
                }
            }
                .doOnError({

                })
                .subscribe({
                }, {})
        result.onError(null)
        this.thermalPalette = thermalPalette
    }

    override fun nextCameraThermalPalette(result: CompletionCallback<HEQError>) {

    }

    /**
     * Always reports 36.0 with no error, and no device request is made.
     */
    override fun getTemperature(result: CompletionResultCallback<Double, HEQError>) {
        result.onData(36.0, null)

    }

    /**
     * Forwards to the default implementation declared in IThermalSettings, so the behaviour comes
     * from the interface. The brightness, contrast, noise-reduction, OSD and enhancement members
     * below forward the same way.
     */
    override fun getThermalMergeWeight(callback: CompletionResultCallback<ThermalMergeBean, HEQError>) {
        super.getThermalMergeWeight(callback)
    }

    override fun setThermalMergeWeight(
        bean: ThermalMergeBean,
        callback: CompletionCallback<HEQError>
    ) {
        super.setThermalMergeWeight(bean, callback)
    }

    override fun addThermalAreaTemperatureListener(listener: IThermalSettings.ThermalAreaTemperatureListener) {
    }

    override fun addThermalSpotTemperatureListener(listener: IThermalSettings.ThermalSpotTemperatureListener) {
    }

    override fun removeThermalAreaTemperatureListener(listener: IThermalSettings.ThermalAreaTemperatureListener) {
    }

    override fun removeThermalSpotTemperatureListener(listener: IThermalSettings.ThermalSpotTemperatureListener) {
    }

    override fun isTemperatureMeasureEnable(result: CompletionResultCallback<Boolean, HEQError>) {
    }

    override fun getThermalRegionMetersureArea(result: CompletionResultCallback<DoubleRect, HEQError>) {
    }

    override fun getThermalSpotMetersurePoint(result: CompletionResultCallback<DoublePoint2D, HEQError>) {
    }

    override fun setThermalRegionMetersureArea(
        region: DoubleRect,
        result: CompletionCallback<HEQError>?
    ) {
    }

    override fun setThermalSpotMetersurePoint(
        point: DoublePoint2D,
        result: CompletionCallback<HEQError>?
    ) {
    }

    override fun getThermalTemperatureMeasureMode(result: CompletionResultCallback<ThermalTemperatureMeasureMode, HEQError>) {
    }

    override fun setThermalTemperatureMeasureMode(
        mode: ThermalTemperatureMeasureMode,
        result: CompletionCallback<HEQError>
    ) {
    }

    override fun setThermalBrightness(
        brightness: Int,
        callback: CompletionCallback<HEQError>
    ) {
        super.setThermalBrightness(brightness, callback)
    }

    override fun getThermalBrightness(callback: CompletionResultCallback<Int, HEQError>) {
        super.getThermalBrightness(callback)
    }

    override fun setThermalContrast(
        contrast: Int,
        callback: CompletionCallback<HEQError>
    ) {
        super.setThermalContrast(contrast, callback)
    }

    override fun getThermalContrast(callback: CompletionResultCallback<Int, HEQError>) {
        super.getThermalContrast(callback)
    }

    override fun setThermalNoiseReduction(
        bean: ThermalNoiseReductionBean,
        callback: CompletionCallback<HEQError>
    ) {
        super.setThermalNoiseReduction(bean, callback)
    }

    override fun getThermalNoiseReduction(
        callback: CompletionResultCallback<ThermalNoiseReductionBean, HEQError>
    ) {
        super.getThermalNoiseReduction(callback)
    }

    /**
     * The callback is nullable here and is passed to the interface default unchanged.
     */
    override fun enableTempOSD(enable: Boolean, callback: CompletionCallback<HEQError>?) {
        super.enableTempOSD(enable, callback)
    }

    override fun setThermalEnhancement(
        bean: ThermalEnhancementBean,
        callback: CompletionCallback<HEQError>
    ) {
        super.setThermalEnhancement(bean, callback)
    }

    override fun getThermalEnhancement(callback: CompletionResultCallback<ThermalEnhancementBean, HEQError>) {
        super.getThermalEnhancement(callback)
    }

}
