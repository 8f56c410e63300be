/*
 * Drives a camera over a line-based text command protocol. Each public getter or setter builds an
 * ASCII command, and genSendControlCmd appends a checksum to it. sendCmdData then queues the
 * command on the one shared AsyncRequestHandler with a five-second timeout. A subclass supplies
 * the transport through isConnected and writeData, and must pass every incoming text chunk to
 * receiveData so the handler can test it against the pending request's ResponseFilter. Accepted
 * replies are checked for the ERE!! error marker, cut down to their argument by getResultArgument
 * and posted to the main thread, where the nested callback classes turn the argument into typed
 * values or a plain success or failure result.
 */
package com.galbedex.rcsdk.camera

import android.text.TextUtils
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.InvalidArgumentException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.error.TimeoutException
import com.galbedex.rcsdk.common.payload.ExtConfig
import com.galbedex.rcsdk.common.payload.Resolution
import com.galbedex.rcsdk.common.payload.SDCardCapacity
import com.galbedex.rcsdk.common.payload.ThermalPalette
import com.galbedex.rcsdk.common.payload.ThermalSceneMode
import com.galbedex.rcsdk.common.payload.VideoConfig
import com.galbedex.rcsdk.common.payload.VideoEffectConfig
import com.galbedex.rcsdk.core.AsyncRequestHandler
import com.galbedex.rcsdk.core.ByteConverter
import com.galbedex.rcsdk.core.MainThreadDispatcher
import com.galbedex.rcsdk.util.DateUtils
import com.galbedex.rcsdk.util.Logger

/**
 * Subclasses own the link to the device, and this class only formats commands and reads replies.
 * isConnected is checked once per queued request in sendCmdData. writeData is called from the
 * queued request's Runnable and, for the two zoom step commands, directly.
 */
abstract class CameraController {

    /**
     * One queue serves every command. Each request is keyed by its three-letter flag (or "0" when
     * there is none) and is completed by incoming data that its ResponseFilter accepts.
     */
    private val asyncRequestHandler = AsyncRequestHandler<String>()

    /**
     * Only gates printLog. CameraVersionCallback's exception log goes to the Logger whatever this
     * is set to.
     */
    var isDebug = false

    abstract fun isConnected(): Boolean

    abstract fun writeData(cmd: String)

    private fun printLog(log: String) {
        if (isDebug) {
            Logger.getDefault().debug(log)
        }
    }

    // 在指令末尾追加校验：所有字节之和的低 8 位的十六进制
    private fun genSendControlCmd(cmd: String): String {
        // check is a Char, so the running sum of byte values wraps at 16 bits rather than 8. Only
        // the low 8 bits survive the toByte conversion two lines below.
        var check = 0.toChar()
        for (byte in cmd.toByteArray()) {
            check = (check.code + byte.toInt()).toChar()
        }
        // Example: "AB" sums to 65 + 66 = 131. toByte keeps 0x83 (-125 as a signed byte), and
        // toHexByte renders that as the text appended to the command.
        val checksum = ByteConverter.toHexByte(check.code.toByte())
        // The !! throws a NullPointerException if toHexByte returns null. The exception escapes
        // the public method before anything is queued.
        return cmd + checksum!!
    }

    private fun sendCmdData(sendData: String, flag: String?, callBack: CompletionCallbackWith<String>?) {
        // Disconnection is also reported through MainThreadDispatcher, so the caller receives
        // DisconnectException asynchronously even though no request was queued.
        if (!isConnected()) {
            MainThreadDispatcher.post { callBack?.onFailure(DisconnectException()) }
            return
        }
        // The arguments are, in order: the key, a Runnable that performs the write, the reply
        // matcher, a 5000 ms timeout and the reply callback. The write happens inside the
        // Runnable, so the command goes out when AsyncRequestHandler runs the request, not during
        // this call.
        asyncRequestHandler.enqueue(AsyncRequestHandler.Request(
                flag ?: "0",
                Runnable {
                    printLog("发送数据:$sendData")
                    // The checksummed command is sent with a CR LF ending. addZoomRatios and
                    // subtractZoomRatios call writeData without that ending.
                    writeData("$sendData\r\n")
                },  ResponseFilter(flag), 5 * 1000L, object : AsyncRequestHandler.ResponseCallback<String> {
            override fun onResponse(request: AsyncRequestHandler.Request<String>, data: String) {
                // ResponseFilter accepts ERE!! lines whatever the flag is, and this branch turns
                // such a line into ErrorException for the caller. The check ignores case and runs
                // before any payload extraction.
                if (data.contains("ERE!!", true)) {
                    printLog("$sendData 指令回复错误 -> ERE")
                    MainThreadDispatcher.post { callBack?.onFailure(ErrorException(java.lang.Exception(data))) }
                } else {
                    // An empty flag returns the whole matched line uncut. Every public method in
                    // this class passes a non-empty flag, so the typed callbacks always receive
                    // getResultArgument's output.
                    if (TextUtils.isEmpty(flag)) {
                        printLog("收到 $sendData 指令回复:$data")
                        MainThreadDispatcher.post { callBack?.onSuccess(data) }
                    } else {
                        printLog("收到 $flag 指令回复:$data")
                        MainThreadDispatcher.post { callBack?.onSuccess(getResultArgument(data, flag!!)) }
                    }
                }
            }

            // Called by the handler once the 5 * 1000 ms window given above passes without an
            // accepted reply. The caller gets TimeoutException on the main thread.
            override fun onResponseTimeout(request: AsyncRequestHandler.Request<String>) {
                printLog("$sendData 指令回复超时")
                MainThreadDispatcher.post { callBack?.onFailure(TimeoutException()) }
            }

        }, sendData))
    }

    // 去掉换行后截取第 7 位到末尾前 2 位，并去掉指令标识
    private fun getResultArgument(result: String?, flag: String): String {
        // A null reply yields an empty string, which the typed callbacks then parse or pass on.
        if (result == null) return ""
        return try {
            // CR and LF are removed anywhere in the text, not only at the ends. Example:
            // "#TPUD2rIPV1234XY" followed by CR LF becomes the 16-character "#TPUD2rIPV1234XY".
            val cleaned = result.trim().replace("\r", "").replace("\n", "")
            // Skips the first seven characters and drops the last two. For the example above,
            // substring(7, 14) gives "IPV1234". A line shorter than 9 characters makes substring
            // throw, and the catch below returns an empty string. A line of exactly 9 characters
            // gives an empty payload.
            val payload = cleaned.substring(7, cleaned.length - 2)
            // Every occurrence of the flag is removed, including any inside the data, so "IPV1234"
            // becomes "1234".
            payload.replace(flag, "")
        } catch (ignore: Exception) {
            ""
        }
    }

    /**
     * The reply payload is converted by CameraVersionCallback before the caller sees it.
     */
    fun getCameraVersion(callBack: CompletionCallbackWith<String>) {
        val sendCmd = genSendControlCmd("#TPUD2rVER00")
        sendCmdData(sendCmd, "VER", CameraVersionCallback(callBack))
    }

    fun getIP(callBack: CompletionCallbackWith<String>) {
        val sendCmd = genSendControlCmd("#TPUD2rIPV00")
        sendCmdData(sendCmd, "IPV", IpGetCallback(callBack))
    }

    fun setIP(ip: String, callBack: CompletionCallback?) {
        // The character after "#TPUD" carries the length of the data that follows the three-letter
        // code. Here that data is the IP text itself.
        val len = ByteConverter.toHexByte(ip.length.toByte())
        val count = len?.substring(1) ?: "F"
        val sendCmd = genSendControlCmd("#TPUD${count}wIPV$ip")
        sendCmdData(sendCmd, "IPV", SetIpCallback(callBack))

    }

    fun getGateway(callBack: CompletionCallbackWith<String>) {
        val sendCmd = genSendControlCmd("#TPUD2rGTW00")
        sendCmdData(sendCmd, "GTW", GatewayGetCallback(callBack))
    }

    fun setGateway(gateway: String, callBack: CompletionCallback?) {
        // Builds the length digit the same way as setIP, this time from the gateway text's length.
        val len = ByteConverter.toHexByte(gateway.length.toByte())
        val count = len?.substring(1) ?: "F"
        val sendCmd = genSendControlCmd("#TPUD${count}wGTW$gateway")
        sendCmdData(sendCmd, "GTW", SetGatewayCallback(callBack))
    }

    fun reset(callBack: CompletionCallback?) {
        // Unlike the other write commands, which send a fixed 00 argument, reset sends 01 under
        // the RTF code. Its reply is matched on RTF.
        val sendCmd = genSendControlCmd("#TPUD2wRTF01")
        sendCmdData(sendCmd, "RTF", ResetCallback(callBack))
    }

    fun reboot(callBack: CompletionCallback?) {
        val sendCmd = genSendControlCmd("#TPUD2wRST00")
        sendCmdData(sendCmd, "RST", RebootCallback(callBack))
    }

    fun setTime(time: Long, callBack: CompletionCallback?) {
        // Both pieces come from the same epoch value, so the time and date sent always describe
        // the same instant in DateUtils' zone.
        val hhmmss = DateUtils.formatEpochWith(time, DateUtils.TIME_COMPACT)
        val ddmmyy = DateUtils.formatEpochWith(time, DateUtils.DATE_COMPACT_DMY)
        // The length digit F (15) matches six time characters, plus ".00", plus six date
        // characters, when both formats give six digits as the class docs state.
        val sendCmd = genSendControlCmd("#TPUDFwTIM$hhmmss.00${ddmmyy}")
        sendCmdData(sendCmd, "TIM", TimeSetCallback(callBack))
    }

    fun getSDCardCapacity(callBack: CompletionCallbackWith<SDCardCapacity>) {
        val sendCmd = genSendControlCmd("#TPUD2rSDC01")
        // Unlike most read commands, the SD card query sends 01 as its argument.
        sendCmdData(sendCmd, "SDC", SdCardCapacityGetCallback(callBack))
    }

    fun getRanging(callBack: CompletionCallbackWith<Int>) {
        val sendCmd = genSendControlCmd("#TPUD2rSLR00")
        sendCmdData(sendCmd, "SLR", RangingGetCallback(callBack))
    }

    fun getResolution(callBack: CompletionCallbackWith<Resolution>) {
        val sendCmd = genSendControlCmd("#TPUD2rVID00")
        sendCmdData(sendCmd, "VID", ResolutionGetCallback(callBack))
    }

    fun setResolution(resolution: Resolution, callBack: CompletionCallback?) {
        // UNKNOWN is rejected on the caller's thread with InvalidArgumentException, and nothing is
        // sent. setThermalPalette posts the same kind of rejection to the main thread instead.
        if (resolution == Resolution.UNKNOWN) {
            callBack?.onResult(InvalidArgumentException("resolution"))
            return
        }
        val sendCmd = genSendControlCmd("#TPUD2wVID0${resolution.value}")
        sendCmdData(sendCmd, "VID", ResolutionSetCallback(callBack))
    }

    fun getExtConfig(callBack: CompletionCallbackWith<ExtConfig>) {
        val sendCmd = genSendControlCmd("#TPUD2rEXT00")
        sendCmdData(sendCmd, "EXT", ExtConfigGetCallback(callBack))
    }

    fun setExtConfig(config: ExtConfig, callBack: CompletionCallback?) {
        // Writes a fixed "0", then one digit each for calibrationThermal, osd and led, in that
        // order, which makes four data characters and matches the length digit 4. The prefix is in
        // lower case here, and ResponseFilter matches replies without regard to case.
        val sendCmd = genSendControlCmd("#tpUD4wEXT0${if (config.calibrationThermal) "1" else "0"}${if (config.osd) "1" else "0"}${if (config.led) "1" else "0"}")
        sendCmdData(sendCmd, "EXT", SetExtConfigCallback(callBack))
    }

    fun getThermalPalette(callBack: CompletionCallbackWith<ThermalPalette>) {
        val sendCmd = genSendControlCmd("#TPUD2rIMG00")
        sendCmdData(sendCmd, "IMG", ThermalPaletteGetCallback(callBack))
    }

    fun setThermalPalette(palette: ThermalPalette, callBack: CompletionCallback?) {
        // The rejection goes through MainThreadDispatcher, so the caller hears about it
        // asynchronously even though nothing is queued.
        if (palette == ThermalPalette.UNKNOWN) {
            MainThreadDispatcher.post { callBack?.onResult(InvalidArgumentException("palette")) }
            return
        }
        val sendCmd = genSendControlCmd("#TPUD2wIMG${palette.value}")
        sendCmdData(sendCmd, "IMG", ThermalPaletteSetCallback(callBack))
    }

    fun getThermalSceneMode(callBack: CompletionCallbackWith<ThermalSceneMode>) {
        val sendCmd = genSendControlCmd("#TPUD2rTSM00")
        sendCmdData(sendCmd, "TSM", ThermalSceneModeGetCallback(callBack))
    }

    fun setThermalSceneMode(mode: ThermalSceneMode, callBack: CompletionCallback?) {
        // Rejected on the caller's thread, the same as setResolution.
        if (mode == ThermalSceneMode.UNKNOWN) {
            callBack?.onResult(InvalidArgumentException("ThermalSceneMode"))
            return
        }
        val sendCmd = genSendControlCmd("#TPUD2wTSM${mode.value}")
        sendCmdData(sendCmd, "TSM", ThermalSceneModeSetCallback(callBack))
    }

    fun getThermalGamma(callBack: CompletionCallbackWith<Int>) {
        val sendCmd = genSendControlCmd("#TPUD2rTGM00")
        sendCmdData(sendCmd, "TGM", ThermalGammaGetCallback(callBack))
    }

    fun setThermalGamma(value: Int, callBack: CompletionCallback?) {
        // The bounds are inclusive: 0 and 100 are sent, while -1 or 101 fail at once on the
        // caller's thread. A value of 10 goes out as the two-digit hex text shown in the class
        // docs, 0A.
        if (value in 0..100) {
            val sendCmd = genSendControlCmd("#TPUD2wTGM${ByteConverter.toHex(value)}")
            sendCmdData(sendCmd, "TGM", ThermalGammaSetCallback(callBack))
        } else {
            callBack?.onResult(InvalidArgumentException("value(0-100)"))
        }
    }

    fun getThermalContrastRatio(callBack: CompletionCallbackWith<Int>) {
        val sendCmd = genSendControlCmd("#TPUD2rTIC00")
        sendCmdData(sendCmd, "TIC", ThermalContrastRatioGetCallback(callBack))
    }

    fun setThermalContrastRatio(value: Int, callBack: CompletionCallback?) {
        // The same 0 to 100 check and hex encoding as the gamma setter, under the TIC code.
        if (value in 0..100) {
            val sendCmd = genSendControlCmd("#TPUD2wTIC${ByteConverter.toHex(value)}")
            sendCmdData(sendCmd, "TIC", ThermalContrastRatioSetCallback(callBack))
        } else {
            callBack?.onResult(InvalidArgumentException("value(0-100)"))
        }
    }

    fun getThermalBrightness(callBack: CompletionCallbackWith<Int>) {
        val sendCmd = genSendControlCmd("#TPUD2rTIB00")
        sendCmdData(sendCmd, "TIB", ThermalBrightnessGetCallback(callBack))
    }

    fun setThermalBrightness(value: Int, callBack: CompletionCallback?) {
        // The same 0 to 100 check and hex encoding as the gamma setter, under the TIB code.
        if (value in 0..100) {
            val sendCmd = genSendControlCmd("#TPUD2wTIB${ByteConverter.toHex(value)}")
            sendCmdData(sendCmd, "TIB", ThermalBrightnessSetCallback(callBack))
        } else {
            callBack?.onResult(InvalidArgumentException("value(0-100)"))
        }
    }

    fun getThermalShutter(callBack: CompletionCallbackWith<Int>) {
        val sendCmd = genSendControlCmd("#TPUD2rTAS00")
        sendCmdData(sendCmd, "TAS", ThermalShutterGetCallback(callBack))
    }

    fun setThermalShutter(time: Int, callBack: CompletionCallback?) {
        // Shutter time uses a narrower range of 5 to 100. A value of 4 is rejected without
        // contacting the camera.
        if (time in 5..100) {
            val sendCmd = genSendControlCmd("#TPUD2wTAS${ByteConverter.toHex(time)}")
            sendCmdData(sendCmd, "TAS", ThermalShutterSetCallback(callBack))
        } else {
            callBack?.onResult(InvalidArgumentException("time(5-100)"))
        }
    }

    fun getThermalTimeDomainDenoising(callBack: CompletionCallbackWith<Int>) {
        val sendCmd = genSendControlCmd("#TPUD2rTTR00")
        sendCmdData(sendCmd, "TTR", ThermalTimeDomainDenoisingGetCallback(callBack))
    }

    fun setThermalTimeDomainDenoising(value: Int, callBack: CompletionCallback?) {
        // The same 0 to 100 check and hex encoding as the gamma setter, under the TTR code.
        if (value in 0..100) {
            val sendCmd = genSendControlCmd("#TPUD2wTTR${ByteConverter.toHex(value)}")
            sendCmdData(sendCmd, "TTR", ThermalTimeDomainDenoisingSetCallback(callBack))
        } else {
            callBack?.onResult(InvalidArgumentException("value(0-100)"))
        }
    }

    fun getThermalDetailEnhancement(callBack: CompletionCallbackWith<Int>) {
        val sendCmd = genSendControlCmd("#TPUD2rTDI00")
        sendCmdData(sendCmd, "TDI", ThermalDetailEnhancementGetCallback(callBack))
    }

    fun setThermalDetailEnhancement(value: Int, callBack: CompletionCallback?) {
        // The same 0 to 100 check and hex encoding as the gamma setter, under the TDI code.
        if (value in 0..100) {
            val sendCmd = genSendControlCmd("#TPUD2wTDI${ByteConverter.toHex(value)}")
            sendCmdData(sendCmd, "TDI", ThermalDetailEnhancementSetCallback(callBack))
        } else {
            callBack?.onResult(InvalidArgumentException("value(0-100)"))
        }
    }

    fun getThermalAirspaceNoiseReduction(callBack: CompletionCallbackWith<Int>) {
        val sendCmd = genSendControlCmd("#TPUD2rTAR00")
        sendCmdData(sendCmd, "TAR", ThermalAirspaceNoiseReductionGetCallback(callBack))
    }

    fun setThermalAirspaceNoiseReduction(value: Int, callBack: CompletionCallback?) {
        // The same 0 to 100 check and hex encoding as the gamma setter, under the TAR code.
        if (value in 0..100) {
            val sendCmd = genSendControlCmd("#TPUD2wTAR${ByteConverter.toHex(value)}")
            sendCmdData(sendCmd, "TAR", ThermalAirspaceNoiseReductionSetCallback(callBack))
        } else {
            callBack?.onResult(InvalidArgumentException("value(0-100)"))
        }
    }

    fun getVideoConfig(callBack: CompletionCallbackWith<VideoConfig>) {
        val sendCmd = genSendControlCmd("#TPUD2rVOM00")
        sendCmdData(sendCmd, "VOM", VideoConfigGetCallback(callBack))
    }

    fun setVideoConfig(config: VideoConfig, callBack: CompletionCallback?) {
        // The length digit B (11) matches 1 + 1 + 2 + 2 + 4 + 1 characters: the two flip flags,
        // frame rate, gop, bit rate and a trailing 1. This holds when toHexByte gives two digits
        // and toWord gives four. frameRate and gop are narrowed with toByte before conversion, so
        // only their low 8 bits are sent.
        val sendCmd = genSendControlCmd("#TPUDBwVOM${if (config.isHFlip) "1" else "0"}${if (config.isVFlip) "1" else "0"}${ByteConverter.toHexByte(config.frameRate.toByte())}${ByteConverter.toHexByte(config.gop.toByte())}${ByteConverter.toWord(config.bitRate)}1")
        sendCmdData(sendCmd, "VOM", VideoConfigSetCallback(callBack))
    }

    fun getZoomRatios(callBack: CompletionCallbackWith<Int>) {
        val sendCmd = genSendControlCmd("#TPUD2rDZM00")
        sendCmdData(sendCmd, "DZM", ZoomRatiosGetCallback(callBack))
    }

    fun setZoomRatios(value: Int, callBack: CompletionCallback?) {
        // Only a single digit from 0 to 4 is allowed, so 3 produces the data "03" after DZM. The
        // rejection for other values is posted to the main thread.
        if (value in 0..4) {
            val sendCmd = genSendControlCmd("#TPUD2wDZM0$value")
            sendCmdData(sendCmd, "DZM", ZoomRatioSetCallback(callBack))
        } else {
            MainThreadDispatcher.post { callBack?.onResult(InvalidArgumentException("ZoomRatios")) }
        }
    }

    fun addZoomRatios(callBack: CompletionCallback?) {
        // Fire and forget. The command skips the queue, the connection check and the CR LF ending,
        // and the success result is posted without waiting for any reply from the camera.
        val sendCmd = genSendControlCmd("#TPUD2wDZM0A")
        writeData(sendCmd)
        MainThreadDispatcher.post { callBack?.onResult(null) }
    }

    fun subtractZoomRatios(callBack: CompletionCallback?) {
        // Same as addZoomRatios, but with B instead of A as the last data character.
        val sendCmd = genSendControlCmd("#TPUD2wDZM0B")
        writeData(sendCmd)
        MainThreadDispatcher.post { callBack?.onResult(null) }
    }

    fun getRecordVideoState(callBack: CompletionCallbackWith<Boolean>) {
        val sendCmd = genSendControlCmd("#TPUD2rREC00")
        sendCmdData(sendCmd, "REC", RecordVideoStateGetCallback(callBack))
    }

    fun startRecordVideo(callBack: CompletionCallback?) {
        // Start and stop both use the REC flag, the same flag as getRecordVideoState. A reply is
        // therefore matched only by that code, not by which of the three commands produced it.
        val sendCmd = genSendControlCmd("#TPUD2wREC01")
        sendCmdData(sendCmd, "REC", StartRecordCallback(callBack))
    }

    fun stopRecordVideo(callBack: CompletionCallback?) {
        val sendCmd = genSendControlCmd("#TPUD2wREC00")
        sendCmdData(sendCmd, "REC", StopRecordCallback(callBack))
    }

    fun getVideoEffectConfig(callBack: CompletionCallbackWith<VideoEffectConfig>) {
        val sendCmd = genSendControlCmd("#TPUD2rIQE00")
        sendCmdData(sendCmd, "IQE", VideoEffectConfigGetCallback(callBack))
    }

    fun setVideoEffectConfig(config: VideoEffectConfig, callBack: CompletionCallback?) {
        // The fields are checked in the order id, style, tone, brightness, saturation,
        // contrastRatio, sharpness. Only the first field out of range is named in the
        // InvalidArgumentException, which is delivered on the caller's thread.
        if (config.id in 0..15) {
            if (config.style in 0..15) {
                if (config.tone in 0..255) {
                    if (config.brightness in 0..255) {
                        if (config.saturation in 0..255) {
                            if (config.contrastRatio in 0..255) {
                                if (config.sharpness in 0..255) {
                                    // "%X" writes id and style as one upper-case hex digit each,
                                    // since both are limited to 0 to 15. The five remaining fields
                                    // use toHex. With two digits each, the data length is 1 + 1 +
                                    // 5 × 2 = 12, matching the length digit C.
                                    val sendCmd = genSendControlCmd("#TPUDCwIQE${"%X".format(config.id)}${"%X".format(config.style)}${ByteConverter.toHex(config.tone)}${ByteConverter.toHex(config.brightness)}${ByteConverter.toHex(config.saturation)}${ByteConverter.toHex(config.contrastRatio)}${ByteConverter.toHex(config.sharpness)}")
                                    sendCmdData(sendCmd, "IQE", VideoEffectConfigSetCallback(callBack))
                                } else {
                                    callBack?.onResult(InvalidArgumentException("sharpness"))
                                }
                            } else {
                                callBack?.onResult(InvalidArgumentException("contrastRatio"))
                            }
                        } else {
                            callBack?.onResult(InvalidArgumentException("saturation"))
                        }
                    } else {
                        callBack?.onResult(InvalidArgumentException("brightness"))
                    }
                } else {
                    callBack?.onResult(InvalidArgumentException("tone"))
                }
            } else {
                callBack?.onResult(InvalidArgumentException("style"))
            }
        } else {
            callBack?.onResult(InvalidArgumentException("id"))
        }
    }

    fun takePicture(callBack: CompletionCallback?) {
        val sendCmd = genSendControlCmd("#TPUD2wCAP01")
        sendCmdData(sendCmd, "CAP", TakePictureCallback(callBack))
    }

    /**
     * Feeds raw text to the handler, which tests it against the pending request's ResponseFilter.
     * Without these calls from the subclass, every queued request ends in a timeout.
     */
    fun receiveData(data: String) {
        asyncRequestHandler.dispatchData(data)
    }

    /**
     * ↓#TPUD2r VER　00
     * ↑返回含 . 的版本号直接使用，否则每两位按十六进制解析后以 . 连接
     */
    class CameraVersionCallback(private val callBack: CompletionCallbackWith<String>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // A reply that already contains a dot is treated as a finished version string and
            // passed through unchanged.
            if (result != null && result.contains(".")) {
                callBack.onSuccess(result)
            } else {
                try {
                    // Otherwise the first six characters are read as three two-digit hex fields,
                    // so "010A03" becomes "1.10.3". Any characters after the sixth are ignored.
                    val majorHex = result?.substring(0, 2)
                    val minorHex = result?.substring(2, 4)
                    val patchHex = result?.substring(4, 6)
                    val major = ByteConverter.parseHex(majorHex!!)
                    val minor = ByteConverter.parseHex(minorHex!!)
                    val patch = ByteConverter.parseHex(patchHex!!)
                    callBack.onSuccess("$major.$minor.$patch")
                } catch (e: Exception) {
                    Logger.getDefault().logException(e)
                    callBack.onSuccess(result)
                }
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }

    }

    /**
     * ↓#TPUD2r GTW　00
     * ↑返回网关
     */
    class GatewayGetCallback(private val callBack: CompletionCallbackWith<String>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // The payload left by getResultArgument, once the GTW flag has been removed, is handed
            // on unchanged as the gateway text.
            callBack.onSuccess(result)
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }

    }

    /**
     * ↓ #TPUD[长度] wGTW [网关数据]
     */
    class SetGatewayCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // The setter gets no data from the reply. Any accepted reply without ERE!! counts as
            // success, and the reply text is dropped.
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }


    }

    /**
     * ↓#TPUD2r IPV　00
     * ↑返回 IP
     */
    class IpGetCallback(private val callBack: CompletionCallbackWith<String>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // The IP text is passed on exactly as getResultArgument left it, with no checks on its
            // format.
            callBack.onSuccess(result)
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }

    }

    /**
     * ↓ #TPUD[长度] wIPV [IP 地址数据]
     */
    class SetIpCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓#TPUD2r SDC　01
     * ↑返回 NNNNN，或两组各 5 位的十六进制数
     */
    class SdCardCapacityGetCallback(private val callBack: CompletionCallbackWith<SDCardCapacity>) : CompletionCallbackWith<String> {
        override fun onSuccess(value: String) {
            // The comparison ignores case, so "nnnnn" also maps to a zero capacity instead of
            // reaching the hex parse.
            if (value.equals("NNNNN", true)) {
                callBack.onSuccess(SDCardCapacity(0, 0))
            } else {
                var free = 0
                var total = 0
                try {
                    for (i in 0 until 5) {
                        // Each of the ten characters is one hex digit. The first five build free and
                        // the next five build total, most significant digit first. Example:
                        // "000FF00100" gives free = 0xFF = 255 and total = 0x100 = 256. Each group tops
                        // out at 0xFFFFF = 1048575.
                        free = free or ((ByteConverter.parseHex(value[i].toString()) and 0xFF) shl ((4 - i) * 4))
                        total = total or ((ByteConverter.parseHex(value[i + 5].toString()) and 0xFF) shl ((4 - i) * 4))
                    }
                    // SDCardCapacity is built with total first and free second, the reverse of the
                    // order in which the two groups appear in the reply.
                    callBack.onSuccess(SDCardCapacity(total, free))
                } catch (e: java.lang.Exception) {
                    // A non-hex character, or a value shorter than ten characters, ends up here as
                    // a SkyException with code 502 and the exception's message.
                    callBack.onFailure(SkyException(502, e.message))
                }
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }

    }

    /**
     * ↓#TPUD2r SLR　00
     * ↑返回值取前 4 位按十六进制解析
     */
    class RangingGetCallback(private val callBack: CompletionCallbackWith<Int>) : CompletionCallbackWith<String> {

        override fun onSuccess(result: String?) {
            // Only the first four characters are parsed, so "01F4" followed by anything gives 500.
            // A null or shorter payload throws out of onSuccess, and nothing here catches it.
            callBack.onSuccess(ByteConverter.parseHex(result!!.substring(0, 4)))
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }

    }

    /**
     * ↓#TPUD2r VID　00
     * ↑返回分辨率编号
     *  00：720p
     *  01：1080p
     *  02：2K
     *  03：4K
     */
    class ResolutionGetCallback(private val callBack: CompletionCallbackWith<Resolution>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Only the exact two-character codes 00 to 03 are accepted. Anything else, including
            // an empty payload, fails with code 502 and the reply text.
            when (result!!) {
                "00" -> callBack.onSuccess(Resolution.R_720P)
                "01" -> callBack.onSuccess(Resolution.R_1080P)
                "02" -> callBack.onSuccess(Resolution.R_2K)
                "03" -> callBack.onSuccess(Resolution.R_4K)
                else -> callBack.onFailure(SkyException(502, result))
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓#TPUD2w VID0 分辨率编号
     */
    class ResolutionSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓ #TPUD2r EXT　00
     */
    class ExtConfigGetCallback(private val callBack: CompletionCallbackWith<ExtConfig>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // calibrationThermal comes from the third character and led from the fourth, each true
            // only when it parses to exactly 1. The third constructor argument is always false,
            // whatever the reply contains.
            val calibrationThermal = ByteConverter.parseHex(result!!.substring(2, 3)) == 1
            val led = ByteConverter.parseHex(result.substring(3, 4)) == 1
            val config = ExtConfig(led, calibrationThermal, false)
            callBack.onSuccess(config)
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓ #tpUD4w EXT0 [calibrationThermal][osd][led]
     * 0：关闭，1：开启
     */
    class SetExtConfigCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }
    }

    /**
     * ↓ #TPUD2r IMG　00
     * ↑返回：色彩编号
     */
    class ThermalPaletteGetCallback(private val callBack: CompletionCallbackWith<ThermalPalette>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // The payload is passed as-is to ThermalPalette.find. This callback has no failure
            // path of its own for codes it does not recognise.
            callBack.onSuccess(ThermalPalette.find(result))
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓ #TPUD2w IMG [色彩编号]
     */
    class ThermalPaletteSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓ #TPUD2r TSM　00
     * ↑返回：场景编号
     */
    class ThermalSceneModeGetCallback(private val callBack: CompletionCallbackWith<ThermalSceneMode>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // The payload is passed as-is to ThermalSceneMode.find. There is no failure branch for
            // codes it does not recognise.
            callBack.onSuccess(ThermalSceneMode.find(result))
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓ #TPUD2w TSM [场景编号]
     */
    class ThermalSceneModeSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓#TPUD2r TGM　00
     * ↑返回：如 0A，换算为 10
     */
    class ThermalGammaGetCallback(private val callBack: CompletionCallbackWith<Int>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // The whole payload is parsed as hex, so "64" gives 100. A null or non-hex payload
            // throws out of onSuccess instead of reaching onFailure.
            callBack.onSuccess(ByteConverter.parseHex(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓ #TPUD2w TGM 0A
     */
    class ThermalGammaSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓#TPUD2r TIC　00
     * ↑返回：如 0A，换算为 10
     */
    class ThermalContrastRatioGetCallback(private val callBack: CompletionCallbackWith<Int>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Parses the contrast reply the same way as the gamma reply. The 0 to 100 range
            // applies only when setting the value, not when reading it back.
            callBack.onSuccess(ByteConverter.parseHex(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓ #TPUD2w TIC 0A
     */
    class ThermalContrastRatioSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓#TPUD2r TIB　00
     * ↑返回：如 0A，换算为 10
     */
    class ThermalBrightnessGetCallback(private val callBack: CompletionCallbackWith<Int>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Parses the brightness reply the same way as the gamma reply, with no try/catch
            // around the conversion.
            callBack.onSuccess(ByteConverter.parseHex(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓ #TPUD2w TIB 0A
     */
    class ThermalBrightnessSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓#TPUD2r TAS　00
     * ↑返回：如 0A，换算为 10
     */
    class ThermalShutterGetCallback(private val callBack: CompletionCallbackWith<Int>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // The shutter value read back is not checked against the 5 to 100 range that
            // setThermalShutter enforces.
            callBack.onSuccess(ByteConverter.parseHex(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓ #TPUD2w TAS 0A
     */
    class ThermalShutterSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓ #TPUD2r TTR　00
     * ↑返回：如 0A，换算为 10
     */
    class ThermalTimeDomainDenoisingGetCallback(private val callBack: CompletionCallbackWith<Int>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Parses the TTR reply the same way as the other single-value thermal readers.
            callBack.onSuccess(ByteConverter.parseHex(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓ #TPUD2w TTR 0A
     */
    class ThermalTimeDomainDenoisingSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓ #TPUD2r TDI　00
     * ↑返回：如 0A，换算为 10
     */
    class ThermalDetailEnhancementGetCallback(private val callBack: CompletionCallbackWith<Int>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Parses the TDI reply the same way as the other single-value thermal readers.
            callBack.onSuccess(ByteConverter.parseHex(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓ #TPUD2w TDI 0A
     */
    class ThermalDetailEnhancementSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓ #TPUD2r TAR　00
     * ↑返回：如 0A，换算为 10
     */
    class ThermalAirspaceNoiseReductionGetCallback(private val callBack: CompletionCallbackWith<Int>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Parses the TAR reply the same way as the other single-value thermal readers.
            callBack.onSuccess(ByteConverter.parseHex(result!!))
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓ #TPUD2w TAR 0A
     */
    class ThermalAirspaceNoiseReductionSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓ #TPUD2r VOM　00
     * ↑返回 ：
     * 第 1 位：水平镜像，1 为镜像
     * 第 2 位：垂直翻转，1 为翻转
     * 第 3-4 位：帧频
     * 第 5-6 位：gop
     * 第 7-10 位：码率
     */
    class VideoConfigGetCallback(private val callBack: CompletionCallbackWith<VideoConfig>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            try {
                // Example: "10190F0800" gives hFlip true, vFlip false, frameRate 0x19 = 25, gop
                // 0x0F = 15 and bitRate 0x0800 = 2048. At least ten characters are needed.
                val hFlip = ByteConverter.parseHex(result!!.substring(0, 1)) == 1
                val vFlip = ByteConverter.parseHex(result.substring(1, 2)) == 1
                val frameRate = ByteConverter.parseHex(result.substring(2, 4))
                val gop = ByteConverter.parseHex(result.substring(4, 6))
                val bitRate = ByteConverter.parseHex(result.substring(6, 10))
                callBack.onSuccess(VideoConfig(hFlip, vFlip, frameRate, gop, bitRate))
            } catch (e: Exception) {
                // A null, short or non-hex payload is wrapped as a SkyException with code 502, so
                // a bad reply reaches onFailure instead of throwing.
                callBack.onFailure(SkyException(502, e))
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓#TPUD B w VOM [H][V][帧频][gop][码率]1
     * H：1 图像水平镜像
     * V：1 图像垂直翻转
     */
    class VideoConfigSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }
    }

    /**
     * ↓#TPUD2r DZM　00
     */
    class ZoomRatiosGetCallback(private val callBack: CompletionCallbackWith<Int>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // This null check sits outside the try, so a null payload throws instead of being
            // reported as code 502.
            result!!
            try {
                callBack.onSuccess(ByteConverter.parseHex(result))
            } catch (e: Exception) {
                callBack.onFailure(SkyException(502, e))
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     * ↓#TPUD 2w DZM 0X
     * X 取 0-4
     */
    class ZoomRatioSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓#TPUD 2r REC 00
     * ↑ 返回 状态 : 00：未录像;
     * 状态 : 01：录像中
     */
    class RecordVideoStateGetCallback(private val callBack: CompletionCallbackWith<Boolean>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // The payload must be exactly 00 or 01. Any other value, such as 1 or 02, is reported
            // as a 502 failure carrying the reply text.
            if (result!! == "00") {
                callBack.onSuccess(false)
            } else if (result == "01") {
                callBack.onSuccess(true)
            } else {
                callBack.onFailure(SkyException(502, result))
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     *  ↓ #TPUD 2w REC 01
     */
    class StartRecordCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓#TPUD2w REC　00
     */
    class StopRecordCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓#TPUD2r IQE　00
     *　↑返回：[ID][风格][色度][亮度][饱和度][对比度][锐度]
     */
    class VideoEffectConfigGetCallback(private val callBack: CompletionCallbackWith<VideoEffectConfig>) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            try {
                val config = VideoEffectConfig()
                // id and style take one hex digit each, and the five remaining fields take two
                // each, so the reply must hold at least 12 characters. Example: "21800A..." gives
                // id 2, style 1, tone 0x80 = 128 and brightness 0x0A = 10.
                config.id = ByteConverter.parseHex(result!!.substring(0, 1))
                config.style = ByteConverter.parseHex(result.substring(1, 2))
                config.tone = ByteConverter.parseHex(result.substring(2, 4))
                config.brightness = ByteConverter.parseHex(result.substring(4, 6))
                config.saturation = ByteConverter.parseHex(result.substring(6, 8))
                config.contrastRatio = ByteConverter.parseHex(result.substring(8, 10))
                config.sharpness = ByteConverter.parseHex(result.substring(10, 12))
                callBack.onSuccess(config)
            } catch (e: Exception) {
                // Any failure to parse, including a reply shorter than 12 characters, is turned
                // into a 502 SkyException. The partly filled config is discarded.
                callBack.onFailure(SkyException(502, e))
            }
        }

        override fun onFailure(e: SkyException?) {
            callBack.onFailure(e)
        }
    }

    /**
     *　↓#TPUD CwIQE [ID 数据][风格数据][色度数据][亮度数据][饱和度数据][对比度数据][锐度数据]
     *　ID、风格（0-F），其余（00-FF）
     */
    class VideoEffectConfigSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Success carries no data here. The effect values that were sent are not read back or
            // compared.
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }
    }

    /**
     * ↓#TPUD2w CAP 01
     */
    class TakePictureCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // The capture is reported done as soon as a CAP reply without ERE!! is accepted.
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }
    }

    /**
     * ↓#TPUD2w RST　00
     */
    class RebootCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Maps an accepted RST reply to success. An ERE!! reply, a timeout or a disconnect
            // arrives through onFailure as the exception.
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓#TPUD2wRTF01
     */
    class ResetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // Success means only that an RTF reply was accepted. The reply text is not examined.
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * ↓ #TPUDF w TIM [时间]. 00 [日期]
     * 时间格式为 HHmmss
     * 日期格式为 ddMMyy
     */
    class TimeSetCallback(private val callBack: CompletionCallback?) : CompletionCallbackWith<String> {
        override fun onSuccess(result: String?) {
            // The TIM reply text is ignored, so the time the camera actually set is not checked.
            callBack?.onResult(null)
        }

        override fun onFailure(e: SkyException?) {
            callBack?.onResult(e)
        }

    }

    /**
     * Decides whether a line of incoming text belongs to the pending request. Every test ignores
     * case and looks for substrings anywhere in the line, not at fixed positions.
     */
    private class ResponseFilter(private val flag: String?) : AsyncRequestHandler.RequestCondition<String> {
        override fun onHandle(data: String): Boolean {
            // With no flag, any line containing #TP is accepted. With a flag, the line must
            // contain #TP together with either that flag or ERE!!. An error line is therefore
            // accepted for whatever command is waiting.
            return if (TextUtils.isEmpty(flag)) {
                data.contains("#TP", true)
            } else {
                (data.contains("#TP", true) && data.contains(flag!!, true)) || (data.contains("#TP", true) && data.contains("ERE!!", true))
            }
        }
    }

}
