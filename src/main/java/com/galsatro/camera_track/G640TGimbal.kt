/*
 * Turns rotate and reset requests into GimbalControlMessage packets and hands them to the
 * ProtocolManager singleton for sending. The connection state is fixed at connected, and the
 * connect-callback, state, version and product-name methods do nothing. The completion callbacks
 * passed to rotate and reset are not called anywhere here.
 */
package com.galsatro.camera_track

import com.galsatro.camera_track.protocol.ProtocolManager
import com.galsatro.camera_track.protocol.gimbal.GimbalControlMessage
import com.galsatro.camera_track.protocol.gimbal.enums.GimbalControlMode
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.gimbal.IGimbal
import com.galsatro.drone.gimbal.Rotation
import com.galsatro.drone.gimbal.enums.GimbalResetType
import com.galsatro.drone.gimbal.enums.RotationMode

class G640TGimbal:IGimbal {
    private val TAG = "G640TGimbal"

    override fun setConnectCallBack(connectCallBack: BaseComponent.ConnectCallBack) {

    }

    /**
     * Reported as connected unconditionally, whatever the state of the link.
     */
    override val isConnected: Boolean
        get() = true

    override fun setStateCallback() {

    }

    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {

    }

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {

    }

    /**
     * Only SPEED mode produces a packet; yaw and pitch are divided by 10 first, so a yaw of 50 is
     * sent as 5.0. Every other mode sends nothing.
     */
    override fun rotate(rotation: Rotation, result: CompletionCallback<HEQError>?) {
        when(rotation.rotationMode){
            RotationMode.SPEED->{
                GimbalControlMessage().apply {
                    this.yaw = rotation.yaw/10f
                    this.pitch = rotation.pitch/10f
                    this.mode = GimbalControlMode.SPEED
                    ProtocolManager.getInstance().send(this.packetGimbalProtocol())
                }
            }
            else->{
            }
        }
    }



    override fun reset(result: CompletionCallback<HEQError>?) {
        GimbalControlMessage().apply {
            this.mode = GimbalControlMode.RECENTER
            ProtocolManager.getInstance().send(this.packetGimbalProtocol())
        }
    }

    /**
     * PITCH_DOWN_WITH_YAW_CENTER becomes an ANGLE command with pitch -90 and yaw 0, and PITCH_YAW
     * becomes a RECENTER command.
     */
    override fun reset(resetType: GimbalResetType, result: CompletionCallback<HEQError>?) {
        GimbalControlMessage().apply {
            when(resetType){
                GimbalResetType.PITCH_DOWN_WITH_YAW_CENTER->{
                    this.mode = GimbalControlMode.ANGLE
                    this.pitch = -90f
                    this.yaw = 0f
                }
                GimbalResetType.PITCH_YAW->{
                    this.mode = GimbalControlMode.RECENTER
                }
                else->{
                }
            }
            // The send sits after the when, so it runs for every reset type. An unmatched type
            // sends a message whose mode and angles were left at their GimbalControlMessage
            // initial values.
            ProtocolManager.getInstance().send(this.packetGimbalProtocol())
        }
    }
}
