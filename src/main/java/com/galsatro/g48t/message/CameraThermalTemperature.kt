/*
 * Decodes a thermal measurement status into five temperatures and the pixel coordinates of the
 * area maximum, minimum, centre and point. It comes in two forms: a G48TPayload reader that also
 * picks up the thermal model type, and a raw byte-array reader that takes only the measurements.
 * Both divide signed 16-bit temperatures by 10 and treat the coordinates as unsigned 16-bit
 * values.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.ThermalModelType
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraThermalTemperature() : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.THERMAL_STATUS
    var areaMaxTemperature: Float = 0f
    var areaMinTemperature: Float = 0f
    var areaCenterTemperature: Float = 0f
    var pointTemperature: Float = 0f
    var areaAverageTemperature: Float = 0f
    var areaMaxTemperatureX: Int = 0
    var areaMaxTemperatureY: Int = 0
    var areaMinTemperatureX: Int = 0
    var areaMinTemperatureY: Int = 0
    var areaCenterTemperatureX: Int = 0
    var areaCenterTemperatureY: Int = 0
    var pointTemperatureX: Int = 0
    var pointTemperatureY: Int = 0
    /**
     * Defaults to I_RAY, and only the payload form of unpack changes it.
     */
    var thermalModeType: ThermalModelType = ThermalModelType.I_RAY

    /**
     * Builds the message straight from a received packet using the payload form of unpack.
     */
    constructor(g48TPacket: G48TPacket) : this() {
        msgid = g48TPacket.msgId
        unpack(g48TPacket.payload)
    }

    override fun pack(): G48TPacket? {
        return null
    }

    // Little-endian 2-byte fields: five temperatures in 1/10 °C, then eight coordinates
    fun unpack(data: ByteArray) {
        // The value is a signed short, so the range is -3276.8..3276.7 and negative temperatures
        // are kept. For example, bytes 0x2C 0x01 give 300, which becomes 30.0. At least 26 bytes are
        // needed. thermalModeType keeps its previous value.
        areaMaxTemperature = (data[1].toUByte().toUInt() * 256u + data[0].toUByte().toUInt()).toShort() / 10.0F
        areaMinTemperature = (data[3].toUByte().toUInt() * 256u + data[2].toUByte().toUInt()).toShort() / 10.0F

        areaCenterTemperature = (data[5].toUByte().toUInt() * 256u + data[4].toUByte().toUInt()).toShort() / 10.0F
        pointTemperature = (data[7].toUByte().toUInt() * 256u + data[6].toUByte().toUInt()).toShort() / 10.0F
        areaAverageTemperature = (data[9].toUByte().toUInt() * 256u + data[8].toUByte().toUInt()).toShort() / 10.0F

        // Coordinates are never sign-converted, so they range over 0..65535. For example, bytes
        // 0x80 0x02 give 640.
        areaMaxTemperatureX = (data[11].toUByte().toUInt() * 256u + data[10].toUByte().toUInt()).toInt()
        areaMaxTemperatureY = (data[13].toUByte().toUInt() * 256u + data[12].toUByte().toUInt()).toInt()

        areaMinTemperatureX = (data[15].toUByte().toUInt() * 256u + data[14].toUByte().toUInt()).toInt()
        areaMinTemperatureY = (data[17].toUByte().toUInt() * 256u + data[16].toUByte().toUInt()).toInt()

        areaCenterTemperatureX = (data[19].toUByte().toUInt() * 256u + data[18].toUByte().toUInt()).toInt()
        areaCenterTemperatureY = (data[21].toUByte().toUInt() * 256u + data[20].toUByte().toUInt()).toInt()

        pointTemperatureX = (data[23].toUByte().toUInt() * 256u + data[22].toUByte().toUInt()).toInt()
        pointTemperatureY = (data[25].toUByte().toUInt() * 256u + data[24].toUByte().toUInt()).toInt()
    }

    override fun unpack(payload: G48TPayload?) {
        if (payload == null) {
            return
        }

        // Like the byte-array form, this reads signed shorts, so negatives are kept, e.g. -50
        // becomes -5.0.
        areaMaxTemperature = payload.short / 10.0F
        areaMinTemperature = payload.short / 10.0F

        areaCenterTemperature = payload.short / 10.0F
        pointTemperature = payload.short / 10.0F
        areaAverageTemperature = payload.short / 10.0F

        // In the payload form a coordinate is read as an unsigned short, so it can never come out
        // negative.
        areaMaxTemperatureX = payload.unsignedShort
        areaMaxTemperatureY = payload.unsignedShort

        areaMinTemperatureX = payload.unsignedShort
        areaMinTemperatureY = payload.unsignedShort

        areaCenterTemperatureX = payload.unsignedShort
        areaCenterTemperatureY = payload.unsignedShort

        pointTemperatureX = payload.unsignedShort
        pointTemperatureY = payload.unsignedShort

        // Four bytes are skipped to reach the model type byte. The payload form therefore spans 34
        // bytes: 10 of temperatures, 16 of coordinates and 8 trailing bytes.
        payload.byte
        payload.byte
        payload.byte
        payload.byte

        thermalModeType = ThermalModelType.find(payload.byte.toInt())
        // The last three bytes are read and discarded.
        payload.byte
        payload.byte
        payload.byte
    }

    override fun name(): String {
        return ""
    }

    override fun toString(): String {
        return ""
    }
}
