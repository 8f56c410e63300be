/*
 * Holds a thermal palette choice under the THERMAL_PALETTE id. pack stamps the id on a new packet
 * without writing any payload bytes, and unpack reads nothing.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.ThermalPalette
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class ThermalPaletteMessage : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.THERMAL_PALETTE
    var palette: ThermalPalette? = ThermalPalette.UNKNOWN

    override fun pack(): G48TPacket {
        val packet = G48TPacket(2)
        packet.setMsgId(msgid)
        return packet
    }

    override fun toString(): String {
        // palette is read only here, so logs show the selected value.
        return "${TAG}: message:${msgid} palette:${palette}"
    }  override fun unpack(payload: G48TPayload?) {
    }

    override fun name(): String {
        return TAG;
    }
}
