/*
 * Abstract base for download-channel messages, holding routing ids, message id and sequence
 * number. By default the app sends to the camera, component 1. Subclasses must pack into a
 * G48TDownloadPacket, unpack from a payload and name themselves.
 */
package com.galsatro.g48t.common

import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.SystemId

abstract class G48TDownloadMessage {

    /**
     * Falls back to an empty string when the class has no simple name, such as an anonymous class.
     */
    val TAG: String = this::class.simpleName ?: ""

    private val serialVersionUID = -7754622750478538539L

    open var msgid: G48TMessageId = G48TMessageId.UNKNOWN

    var receiverSysId: SystemId = SystemId.CAMERA
    var receiverCompId: Int = 1
    var sendSysId: SystemId = SystemId.APP
    var sendCompId: Int = 1

    var seq: Int = 0

    abstract fun pack(): G48TDownloadPacket?

    abstract fun unpack(payload: G48TPayload?)

    abstract fun name(): String

    abstract override fun toString(): String
}
