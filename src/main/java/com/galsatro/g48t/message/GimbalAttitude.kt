/*
 * Decodes a received gimbal attitude report into joint angles, IMU angles and angular speeds; a
 * packet passed to the secondary constructor is unpacked at once, and pack returns null because
 * this message is only read, never sent.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class GimbalAttitude: G48TMessage {
    override var msgid: G48TMessageId = G48TMessageId.GIMBAL_ATTITUDE
    var yawJointAngle = 0f
    var rollJointAngle = 0f
    var pitchJointAngle = 0f
    var yawIMUAngle = 0f
    var rollIMUAngle = 0f
    var pitchIMUAngle = 0f
    var yawSpeed = 0f
    var rollSpeed = 0f
    var pitchSpeed = 0f



    constructor()

    /**
     * Delegates to the empty constructor so field defaults are set first, then overwrites msgid
     * with the packet's own id before decoding.
     */
    constructor(g48TPacket: G48TPacket): this() {
        this.msgid = g48TPacket.msgId
        unpack(g48TPacket.payload)
    }
    override fun pack(): G48TPacket? {
        return null
    }

    override fun unpack(payload: G48TPayload?) {
        // A null payload leaves every value at 0.
        if(payload == null)
            return
        // Nine shorts are read in this fixed order and scaled by 1/100, so a raw 1234 becomes
        // 12.34 and -50 becomes -0.5.
        yawJointAngle = payload.getShort() / 100.0f
        rollJointAngle = payload.getShort() / 100.0f
        pitchJointAngle = payload.getShort() / 100.0f
        yawIMUAngle = payload.getShort() / 100.0f
        rollIMUAngle = payload.getShort() / 100.0f
        pitchIMUAngle = payload.getShort() / 100.0f
        yawSpeed = payload.getShort() / 100.0f
        rollSpeed = payload.getShort() / 100.0f
        pitchSpeed = payload.getShort() / 100.0f
    }

    override fun toString(): String {
        return "$TAG: message:$msgid "
    }
    override fun name(): String {
        return TAG
    }

}
