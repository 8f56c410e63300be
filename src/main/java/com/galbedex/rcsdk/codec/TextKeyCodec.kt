package com.galbedex.rcsdk.codec

import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.core.CommandCodec
import com.galbedex.rcsdk.protocol.MessageCodec

/**
 * A key carried as a text command named after the key: "name" reads it, "name|values" sets it, and the
 * product answers (or pushes) "name|1|values", or "name|0" on failure.
 */
class TextKeyCodec<T>(
    private val name: String,
    private val parse: (List<String>) -> T,
    private val format: (T) -> String = { it.toString() }
) : MessageCodec<T> {
    override fun request(): ByteArray = CommandCodec.build(name)

    override fun encode(value: T?): ByteArray =
        if (value == null) ByteArray(0) else CommandCodec.encode(name, format(value)) + "\r\n".toByteArray()

    override fun decode(data: ByteArray): T {
        val fields = CommandCodec.decode(data).fields
        if (fields.firstOrNull() != "1") throw ErrorException()
        return parse(fields.drop(1))
    }
}
