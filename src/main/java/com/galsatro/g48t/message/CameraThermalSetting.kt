/*
 * Decodes a thermal-camera settings acknowledgement from a G48T payload into plain fields; the
 * message is receive-only, since pack returns null. The packet constructor copies the message id
 * and unpacks at once. unpack takes the fields one after another in a fixed order, so every read,
 * including the discarded ones, has to stay in place for later fields to line up. The palette byte
 * is read against the thermal model type held by FourLightManager, so the same byte can yield
 * different palettes on different cameras.
 */
package com.galsatro.g48t.message

import android.util.Log

import com.galsatro.drone.camera.enums.GainMode
import com.galsatro.drone.camera.enums.ThermalModelType
import com.galsatro.drone.camera.enums.ThermalPalette
import com.galsatro.drone.camera.enums.ThermalTemperatureMeasureMode
import com.galsatro.g48t.FourLightManager
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

import okhttp3.internal.and

class CameraThermalSetting() : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.THERMAL_SETTINGS_ACK

    var ack: Int = 0
    /**
     * Stays at 10 until unpack has read the packed zoom bits.
     */
    var zoomRate: Int = 10
    var palette: ThermalPalette = ThermalPalette.UNKNOWN
    var temperatureMeasureEnable: Boolean = false
    var temperatureMeasureMode: ThermalTemperatureMeasureMode = ThermalTemperatureMeasureMode.SPOT
    var thermalMovement: Int = 0
    var gainMode: GainMode = GainMode.LOW
    var sharpen: Int = 0
    var brightness: Int = 0
    var contrast: Int = 0
    var noiseReductionEnable: Boolean = false
    var noiseReductionValue: Int = 0
    var enhancementEnable: Boolean = false
    var enhancement: Int = 0
    var superResolution: Boolean = false
    var thermalWeight: Int = 0
    var visibleWeight: Int = 0

    /**
     * Builds the message straight from a received packet, so the fields are filled as soon as
     * construction finishes.
     */
    constructor(g48TPacket: G48TPacket) : this() {
        msgid = g48TPacket.msgId
        unpack(g48TPacket.payload)
    }

    /**
     * Returns null because this message is only decoded, never sent.
     */
    override fun pack(): G48TPacket? {
        return null
    }

    override fun unpack(payload: G48TPayload?) {
        if (payload == null) {
            return
        }
        ack = payload.short.toInt()
        // The model type is read once for each unpack. A packet decoded before the manager knows
        // the camera is mapped with whatever type the manager holds at that moment.
        val modeType = FourLightManager.getInstance().thermalModelType
        // The palette byte is ambiguous without the model. For example, 3 gives IRONBOW1 on WIN2
        // and RAINBOW on any other model. Bytes 10, 9 and 11 give UNKNOWN unless the model is
        // WIN2, or HK for 9 and 11. Any byte not listed also gives UNKNOWN.
        palette = when(payload.byte.toInt()) {
            1 -> {
                when(modeType) {
                    ThermalModelType.I_RAY -> ThermalPalette.WHITE_HOT
                    ThermalModelType.WIN2 -> ThermalPalette.WHITE_HOT
                    else -> {
                        ThermalPalette.WHITE_HOT
                    }
                }
            }
            2 -> {
                when(modeType) {
                    ThermalModelType.WIN2 -> ThermalPalette.BLACK_HOT
                    else -> {ThermalPalette.BLACK_HOT}
                }
            }
            10 -> {
                when(modeType) {
                    ThermalModelType.WIN2 -> ThermalPalette.BLACK_HOT
                    else -> {
                        ThermalPalette.UNKNOWN
                    }
                }
            }
            3 -> {
                when(modeType) {
                    ThermalModelType.WIN2 -> ThermalPalette.IRONBOW1
                    else -> {
                        ThermalPalette.RAINBOW
                    }
                }
            }
            4 -> {
                when(modeType) {
                    ThermalModelType.WIN2 -> ThermalPalette.RAINBOW
                    else -> {
                        ThermalPalette.RAIN
                    }
                }
            }
            13 -> {
                when(modeType) {
                    ThermalModelType.WIN2 -> ThermalPalette.RAIN
                    else -> {
                        ThermalPalette.ICE_FIRE
                    }
                }
            }

            5 -> {
                when(modeType) {
                    ThermalModelType.WIN2 -> ThermalPalette.RAINBOW
                    else -> {
                        ThermalPalette.IRONBOW1
                    }
                }
            }
            6 -> {
                when(modeType) {
                    ThermalModelType.WIN2 -> ThermalPalette.COLOR1
                    else -> {
                        ThermalPalette.COLOR1
                    }
                }
            }
            9 -> {
                when(modeType) {
                    ThermalModelType.WIN2 -> ThermalPalette.ICE_FIRE
                    ThermalModelType.HK -> ThermalPalette.COLOR1
                    else -> {
                        ThermalPalette.UNKNOWN
                    }
                }
            }
            11 -> {
                when(modeType) {
                    ThermalModelType.WIN2 -> ThermalPalette.COLOR1
                    ThermalModelType.HK -> ThermalPalette.ICE_FIRE
                    else -> {
                        ThermalPalette.UNKNOWN
                    }
                }
            }

            else -> {
                ThermalPalette.UNKNOWN
            }
        }

        // bit 0: measure flag, bit 1: measure mode, bit 2: movement, bits 3-7: zoom rate / 10
        val value = payload.byte
        // Measuring is on when bit 0 is clear, so a set bit turns it off.
        temperatureMeasureEnable = (value and 0x01) == 0
        temperatureMeasureMode = if ((value and 0x02) shr 1 == 0) ThermalTemperatureMeasureMode.SPOT else ThermalTemperatureMeasureMode.REGION

        thermalMovement = (value and 4) shr 2
        // The okhttp `and` masks the byte to an Int, so sign extension cannot leak into the shift.
        // For example, byte 0x53 gives measuring off, REGION mode, movement 0, and zoom (0x50 shr
        // 3) * 10 = 100.
        zoomRate = ((value and 0xF8) shr 3) * 10
        sharpen = payload.byte.toInt()

        val gainModeByte = payload.byte
        // 0 maps to HIGH and 1 maps to LOW. Every other byte value falls back to AUTO.
        gainMode = when(gainModeByte) {
            0.toByte() -> GainMode.HIGH
            1.toByte() -> GainMode.LOW
            else -> GainMode.AUTO
        }
        brightness = payload.byte.toInt()
        contrast = payload.byte.toInt()
        val noiseReductionByte = payload.byte
        // Masking with 0xFF first keeps a negative byte from sign-extending, so shifting by 7
        // yields only 0 or 1. For example, 0x85 gives enable true with value 5.
        noiseReductionEnable = ((noiseReductionByte.toInt() and 0x00FF) shr 0x07) == 1
        noiseReductionValue = ((noiseReductionByte.toInt() and 0x00FF) and 0x7F)

        val enhancementByte = payload.byte
        enhancementEnable = ((enhancementByte.toInt() and 0x00FF) shr 0x07) == 1
        enhancement = ((enhancementByte.toInt() and 0x00FF) and 0x7F)

        // These calibration and shutter fields are read only to advance past them. Their values
        // are dropped, but removing any read would shift superResolution and the weights.
        val ambientCalibration = payload.short
        val ambientTemperature = payload.short
        val gain = payload.short
        val lensFFCMode = payload.byte
        val shutterFFCTemperature = payload.short
        val shutterFFCInterval = payload.short

        // Only the exact byte 1 turns super resolution on.
        superResolution = payload.byte == 1.toByte()
        // high nibble: thermal weight, low nibble: visible weight
        val value_ = payload.byte
        // For example, 0x73 gives thermal weight 7 and visible weight 3.
        thermalWeight = (value_.toInt() and 0x00FF) shr 0x04
        visibleWeight = ((value_.toInt() and 0x00FF) and 0x0F)
        // Logs at error level on every decode.
        Log.e(TAG, "unpack: $zoomRate $thermalWeight $superResolution $visibleWeight")
    }

    override fun name(): String {
        return ""
    }

    override fun toString(): String {
        return ""
    }
}
