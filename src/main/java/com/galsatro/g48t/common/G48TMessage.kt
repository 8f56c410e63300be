/*
 * Abstract base for general messages packed into a G48TPacket. It carries routing ids, message id
 * and sequence number, by default from the app to camera component 1. Subclasses supply packing,
 * unpacking, a name and text output.
 */
package com.galsatro.g48t.common

import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.SystemId

abstract class G48TMessage {

    /**
     * The field, tag property and getTAG() all return the same class-name string.
     */
    @JvmField
    val TAG: String = this::class.simpleName ?: ""
    val tag: String get() = TAG
    fun getTAG(): String = TAG

    private val serialVersionUID = -7754622750478538539L

    open var msgid: G48TMessageId = G48TMessageId.UNKNOWN

    var receiverSysId: SystemId = SystemId.CAMERA
    var receiverCompId: Int = 1
    var sendSysId: SystemId = SystemId.APP
    var sendCompId: Int = 1

    var seq: Int = 0

    abstract fun pack(): G48TPacket?

    abstract fun unpack(payload: G48TPayload?)

    /**
     * May return null, unlike the download-message variant.
     */
    abstract fun name(): String?

    abstract override fun toString(): String
}
