package com.galbedex.rcsdk.core

/**
 * Text commands: the name and its fields joined by '|', e.g. "CMD_AIRLINK_RC_SET_POWER|20", answered
 * "CMD_AIRLINK_RC_SET_POWER|1". '|' because fields carry comma lists and JSON.
 */
object CommandCodec {
    private const val SEPARATOR = "|"

    fun encode(command: String, vararg args: Any?): ByteArray =
        (listOf(command) + args.map { it.toString() }).joinToString(SEPARATOR).toByteArray()

    fun encode(frame: CommandFrame): ByteArray = encode(frame.command, *frame.fields)

    /** Line ends around the frame are ignored. */
    fun decode(data: ByteArray): CommandFrame {
        val parts = String(data).trim().split(SEPARATOR)
        return CommandFrame(parts[0], parts.drop(1).toTypedArray())
    }

    /** A command without fields, as a line ready to send. */
    fun build(command: String): ByteArray = encode(command) + "\r\n".toByteArray()
}
