package com.galbedex.rcsdk.core

/**
 * One text command: its name and the fields after it. In answers fields[0] is the status, "1" or "0".
 * header/args and command()/args() are other names of the same two parts.
 */
class CommandFrame(val command: String, val fields: Array<String>) {
    val header get() = command
    val args get() = fields

    fun command() = command
    fun args() = fields

    override fun toString() = String(CommandCodec.encode(this))
}
