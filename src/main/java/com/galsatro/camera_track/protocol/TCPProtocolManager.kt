/*
 * Decodes camera and gimbal frames arriving through the shared NettyUdpClient and passes the
 * values to the emitters and processors inherited from BaseProtocolController, while outgoing
 * commands go out through the same client. Frames starting with 0x91 carry camera replies chosen
 * by the bytes at index 2 and 3. Frames starting with 0x90 carry gimbal angles or a laser distance
 * chosen by the bytes at index 13 and 14. One-shot emitters are completed and cleared after their
 * reply, while the zoom, tracking and distance processors stay open for every matching frame;
 * gimbal angles are written into HEQSDKManager's flight parameters instead of being emitted.
 */
package com.galsatro.camera_track.protocol

import android.util.Log

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.comminicate.parse.IParser

class TCPProtocolManager : BaseProtocolController() {

    private val TAG = "TCPProtocolManager"

    /**
     * Outgoing commands go to the singleton client, the same one that init hands the parser to.
     */
    override fun send(data: ByteArray) {
        NettyUdpClient.getInstance().send(data)
    }

    /**
     * Declared above the init block, so Kotlin has already built this object when init passes it
     * to setParse; moved below init it would still be null at that point.
     */
    private val dataParse = object : IParser {
        override fun parse(data: ByteArray) {
            // An empty buffer, or a frame shorter than the highest index a branch reads, throws
            // and is caught below. 0x90 frames get no length check, so a 20-byte gimbal frame
            // fails at data[26].
            try {
                // In a 0x91 frame data[1] is the declared frame length, read unsigned; shorter buffers
                // are dropped. In a 0x90 frame it is the second header byte 0xEB.
                if (data[0] == 0x91.toByte() && data.size < (data[1].toInt() and 0xFF)) return
                if (data[0] == 0x91.toByte()) {
                    // Index 2 picks the reply group: 0xFF for status and query values, 0xAA for
                    // command acknowledgements, and 0x3F is accepted but ignored. Any other value
                    // falls through with no effect.
                    when (data[2].toInt() and 0xFF) {
                        0xFF -> {
                            when (data[3].toInt() and 0xFF) {
                                0x1A -> {
                                    // Little-endian 16-bit value: bytes 0x2C, 0x01 give 44 + 1 *
                                    // 256 = 300. Zoom and zoom-query replies share this code.
                                    thermalZoomProcessor?.onNext(((data[4].toInt() and 0xFF) + ((data[5].toInt() and 0xFF) * 256)))
                                    // The rate processor is not nullable and is never completed,
                                    // so it receives every zoom reply alongside the nullable
                                    // processor above.
                                    thermalZoomRateProcessor.onNext(((data[4].toInt() and 0xFF) + ((data[5].toInt() and 0xFF) * 256)))
                                }

                                0x1B -> {
                                    visibleZoomProcessor?.onNext(((data[4].toInt() and 0xFF) + ((data[5].toInt() and 0xFF) * 256)))
                                    visibleZoomRateProcessor.onNext(((data[4].toInt() and 0xFF) + ((data[5].toInt() and 0xFF) * 256)))
                                }

                                // Completing and nulling the emitter gives one answer per request;
                                // a duplicate reply after that is dropped because the emitter is
                                // null.
                                0x1C -> {
                                    requestVideoModeEmitter?.onNext(data[4].toInt() and 0xFF)
                                    requestVideoModeEmitter?.onComplete()
                                    requestVideoModeEmitter = null
                                }

                                0x1D -> {
                                    // Recording state is read as 16 bits, unlike the single byte
                                    // used for video mode and SD status.
                                    cameraIsRecordingEmitter?.onNext(((data[4].toInt() and 0xFF) + ((data[5].toInt() and 0xFF) * 256)))
                                    cameraIsRecordingEmitter?.onComplete()
                                    cameraIsRecordingEmitter = null
                                }

                                0x1E -> {
                                    Log.e("TAG", "sd卡状态 parse: ${data[4].toInt() and 0xFF}")
                                    // The log and the emitter both get the byte unsigned, so
                                    // 0xFF arrives as 255.
                                    requestSDStatusEmitter?.onNext(data[4].toInt() and 0xFF)
                                    requestSDStatusEmitter?.onComplete()
                                    requestSDStatusEmitter = null
                                }
                            }
                        }

                        0x3F -> {

                        }

                        0xAA -> {
                            when (data[3].toInt() and 0xFF) {
                                0x93 -> {
                                    // Acknowledgement bytes here are not masked, so 0xFF reaches
                                    // the emitter as -1, while the 0x1C and 0x1E branches deliver
                                    // 255.
                                    captureEmitter?.onNext(data[4].toInt())
                                    captureEmitter?.onComplete()
                                    captureEmitter = null
                                }

                                0x94 -> {
                                    takeVideoEmitter?.onNext(data[4].toInt())
                                    takeVideoEmitter?.onComplete()
                                    takeVideoEmitter = null
                                }

                                0x9B -> {
                                    // Shares its emitter with the 0x1C status reply, so whichever
                                    // of the two arrives first completes the request.
                                    requestVideoModeEmitter?.onNext(data[4].toInt())
                                    requestVideoModeEmitter?.onComplete()
                                    requestVideoModeEmitter = null
                                }

                                0x0A1 -> {
                                    setThermalPaletteEmitter?.onNext(data[4].toInt())
                                    setThermalPaletteEmitter?.onComplete()
                                    setThermalPaletteEmitter = null
                                }

                                // The processors are not completed, so every start/stop frame
                                // is forwarded.
                                0x80 -> startTrackProcessor.onNext(data[4].toInt())
                                0x81 -> {
                                    // Unlike startTrackProcessor, this processor is nullable and
                                    // the frame is skipped while it is null.
                                    stopTrackProcessor?.onNext(data[4].toInt())
                                }
                            }
                        }
                    }
                } else if (data[0] == 0x90.toByte()) {
                    // Each angle is two bytes with the high byte at the higher index, so yaw 0x01
                    // at data[26] and 0x2C at data[25] gives 300 / 100 = 3.0.
                    if (data[13] == 1.toByte() && data[14] == 0.toByte()) {//云台数据
                        HEQSDKManager.getInstance().flightController.flightData
                            .flightParam
                            .gimbalYaw = getFloat(data[26], data[25])

                        HEQSDKManager.getInstance().flightController.flightData
                            .flightParam
                            .gimbalRoll = getFloat(data[28], data[27])

                        HEQSDKManager.getInstance().flightController.flightData
                            .flightParam
                            .gimbalPitch = getFloat(data[30], data[29])
                    } else if (data[13].toInt() == 0x04 && data[14].toInt() == 0x03) {
                        // 取出 第18位 *256 最后+第17位 (decimetres, low byte first)
                        var distance = ((data[16].toInt() and 0xFF) + ((data[17].toInt() and 0xFF) * 256))
                        // Readings above 15000 count as 0: 1234 gives 123.4.
                        if (distance > 15000) distance = 0
                        val result = distance / 10f
                        // Zero is never published, including rejected readings.
                        if (result != 0f) laserDistanceProcessor?.onNext(result)
                    }
                }
            } catch (e: Exception) {
                // The failure is only printed; the frame is dropped and later frames are still
                // parsed.
                e.printStackTrace()
            }

        }
    }

    /**
     * Construction both wires incoming frames to dataParse and installs TCPTrackProtocol on the
     * base controller.
     */
    init {
        NettyUdpClient.getInstance().setParse(dataParse)
        setTrackProtocol(TCPTrackProtocol())
    }

    private fun getFloat(high: Byte, low: Byte): Float {
        // Kotlin infix functions share one precedence and bind left to right, so this is ((high
        // and 0xff) shl 8) or (low and 0xff), a value from 0 to 65535.
        var degree = ((high.toInt() and 0xff shl 8) or (low.toInt() and 0xff))
        if (degree and 0x8000 != 0)  // 负值：16位补码转为有符号数
        {
            // Subtracting one, inverting, masking to 16 bits and negating turns d into d - 65536.
            // For 0xFF9C: 65435, inverted and masked 100, negated -100, returned as -1.0.
            degree -= 0x0001
            degree = degree.inv()
            degree = degree and 0x0000ffff
            degree = 0 - degree
        }
        return degree / 100f
    }

}
