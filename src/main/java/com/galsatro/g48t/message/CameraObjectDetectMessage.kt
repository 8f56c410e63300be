/*
 * Packs the OBJECT_DETECT command, which switches tracking and selects the YOLOModelType values to
 * detect. Callers edit the model set with addModel, addModels and removeModel before calling pack.
 * pack then writes a switch byte, a zero byte and a 15-byte bitmask built from the set.
 */
package com.galsatro.g48t.message

import android.util.Log
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.YOLOModelType
import kotlin.experimental.or

class CameraObjectDetectMessage : G48TMessage() {

    override var msgid: G48TMessageId = G48TMessageId.OBJECT_DETECT

    var enableObjectTrack:Boolean = false

    /**
     * Duplicates are ignored because this is a set, and it keeps insertion order. It starts with
     * CAR already selected.
     */
    private val modelSet: LinkedHashSet<YOLOModelType> = linkedSetOf(YOLOModelType.CAR)


    override fun unpack(packet: G48TPayload?) {


    }

    override fun name(): String {
        return TAG
    }

    override fun pack(): G48TPacket {
        val packet = G48TPacket(18)
        packet.msgId = msgid
        // Tracking on is sent as 1 and off as 2, not 0.
        if (enableObjectTrack) {
            packet.payload?.putByte(1)
        } else {
            packet.payload?.putByte(2)
        }
        packet.payload?.putByte(0)

        val bytes = ByteArray(15) {  0 }

        // one bit per model type, indexed by ordinal
        modelSet.forEach {
            // Ordinal 10, for example, lands in byte 1 at bit 2, making that byte 0x04. The 15
            // bytes hold ordinals 0 to 119.
            val index = it.ordinal / 8
            val bit = it.ordinal % 8
            bytes[index] = (bytes[index] or (1 shl bit).toByte())
        }
        Log.e(TAG,"modelSet pack: "+ modelSet.size)
        for (byte in bytes) {
            packet.payload?.putByte(byte)
        }
        return packet
    }

    fun addModel(model: YOLOModelType) {
        // A model is added only while the set holds at most 10 entries, so it can reach 11.
        // addModels replaces the whole set with no such cap.
        if (modelSet.size > 10) {
            return
        }
        modelSet.add(model)
    }

    fun addModels(models:List<YOLOModelType>) {
        modelSet.clear()
        modelSet.addAll(models)
    }

    fun removeModel(model: YOLOModelType) {
        modelSet.remove(model)
    }

    fun getModelSize():Int {
        return modelSet.size
    }

    override fun toString(): String {
        return "$TAG: message:$msgid "
    }

}
