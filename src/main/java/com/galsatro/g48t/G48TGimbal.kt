/*
 * Drives a gimbal over the protocol link chosen by componentIndexType. rotate and both reset
 * methods build G48TGimbalControl packets, plus a G48TGimbalSpeedControl packet in speed mode,
 * then encode them and send them through that port's ProtocolManager. Queries and the stabilize
 * toggle use the same ProtocolManager and keep one Disposable per request kind, so a repeated call
 * disposes the previous subscription. Stabilize listeners share one subscription to the gimbal
 * status stream, which starts with the first listener and is disposed with the last. Each call
 * looks up the ProtocolManager by the current port, and changing the port does not move
 * subscriptions already made.
 */
package com.galsatro.g48t

import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.drone.gimbal.IGimbal
import com.galsatro.drone.gimbal.Rotation
import com.galsatro.drone.gimbal.enums.GimbalResetType
import com.galsatro.drone.gimbal.enums.RotationMode
import com.galsatro.g48t.common.IHEQCameraComponent
import com.galsatro.g48t.enums.GimbalControlDirection
import com.galsatro.g48t.message.G48TGimbalControl
import com.galsatro.g48t.message.G48TGimbalSpeedControl

import io.reactivex.rxjava3.disposables.Disposable

import kotlin.math.abs

class G48TGimbal : IGimbal, IHEQCameraComponent {
    /**
     * Picks the ProtocolManager instance for every request; it defaults to PORT_1 and is read at
     * each call rather than cached.
     */
    private var componentIndexType = ComponentIndexType.PORT_1
    /**
     * Single shared subscription feeding all stabilize listeners; startObs sets it and it is
     * disposed when the listener list empties.
     */
    private var gimbalStatusDisposable: Disposable? = null

    private var enableGimbalStabilizeDisposable: Disposable? = null
    override fun setStateCallback() {

    }

    private var getVersionDisposable: Disposable? = null
    /**
     * Holds each stabilize listener once; whether it is empty decides when the status subscription
     * starts and stops.
     */
    private val listeners = mutableListOf<IGimbal.StabilizeListener>()
    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {
        this.componentIndexType = componentIndexType
    }

    override fun getComponentIndexType(callback: CompletionResultCallback<ComponentIndexType, HEQError>) {
        super<IGimbal>.getComponentIndexType(callback)
    }

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {

    }

    override fun getSerialNumber(callback: CompletionResultCallback<String, HEQError>) {
        super<IGimbal>.getSerialNumber(callback)
    }

    override val isConnected: Boolean
        get() = true

    override fun setConnectCallBack(connectCallBack: BaseComponent.ConnectCallBack) {

    }




    override fun rotate(rotation: Rotation, result: CompletionCallback<HEQError>?) {
        val packet  = G48TGimbalControl()
        // Only RotationMode.SPEED sends anything; any other mode leaves this method without
        // output.
        when(rotation.rotationMode){
            RotationMode.SPEED->{
                packet.mode = 0
                // Direction comes from the sign of each axis, and an exact zero overrides it with
                // STOP.
                packet.pitch = if(rotation.pitch < 0f) GimbalControlDirection.DOWN else GimbalControlDirection.UP
                if(rotation.pitch == 0f){
                    packet.pitch = GimbalControlDirection.STOP
                }
                packet.yaw = if(rotation.yaw < 0f) GimbalControlDirection.LEFT else GimbalControlDirection.RIGHT
                if(rotation.yaw == 0f){
                    packet.yaw = GimbalControlDirection.STOP
                }
                val speed = G48TGimbalSpeedControl()
                // Speed is the axis value truncated to Int, times 10, made positive, e.g. yaw -3.7
                // gives LEFT with abs(-3 * 10) = 30, while pitch 0 gives STOP with pitchSpeed 0.
                speed.yawSpeed = abs(rotation.yaw.toInt() * 10)
                speed.pitchSpeed = abs(rotation.pitch.toInt() * 10)
                // When both axes are zero, both directions are STOP and both speeds are set to
                // 150.
                if(rotation.pitch == 0f && rotation.yaw == 0f) {
                    speed.yawSpeed = 150
                    speed.pitchSpeed = 150
                }
                // The speed packet is sent before the direction packet; a packet whose pack or
                // encodePacket yields null is skipped silently.
                speed.pack()?.encodePacket()?.let {
                    ProtocolManager.getInstance(componentIndexType).send(it)
                }
                packet.pack()?.encodePacket()?.let {
                    ProtocolManager.getInstance(componentIndexType).send(it)
                }

            }
            else -> {}
        }
    }


    /**
     * Sends a control packet with only mode assigned (0x10); result is not called.
     */
    override fun reset(result: CompletionCallback<HEQError>?) {
        val control = G48TGimbalControl()
        control.mode = 0x10
        val packet = control.pack()
        packet?.encodePacket()?.let {
            ProtocolManager.getInstance(componentIndexType).send(it)
        }
    }

    /**
     * Builds the same kind of packet as the plain reset, with mode 0x20.
     */
    override fun reset(resetType: GimbalResetType, result: CompletionCallback<HEQError>?) {
        val control = G48TGimbalControl()
        control.mode = 0x20
        val packet = control.pack()
        packet?.encodePacket()?.let {
            ProtocolManager.getInstance(componentIndexType).send(it)
        }
    }


    /**
     * Each item from the gimbalVersion stream is formatted from its three hardware fields, e.g. 1,
     * 2, 3 gives "v1.2.3", so onData may fire once per emission until the next getVersion call
     * disposes this subscription.
     */
    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        getVersionDisposable?.dispose()
        getVersionDisposable = ProtocolManager.getInstance(componentIndexType).gimbalVersion.subscribe {
            val version =  "v${it.hardwareMajorVersionHardware}.${it.hardwareSubVersion}.${it.hardwarePatchVersion}"
            result.onData(version, null)
        }
    }


    /**
     * Success is signalled by result.onError(null) when the stream emits 0. Any other value, or a
     * stream error after its stack trace is printed, is reported as TimeOutError. A repeated call
     * disposes the pending request, so only the latest one gets an answer.
     */
    override fun enableGimbalStabilize(enable: Boolean, result: CompletionCallback<HEQError>) {
        enableGimbalStabilizeDisposable?.dispose()
        enableGimbalStabilizeDisposable = ProtocolManager.getInstance(componentIndexType).enableGimbalStabilize(enable).doOnError {
            it.printStackTrace()
            result.onError(TimeOutError())
        }.subscribe {
            if(it == 0) {
                result.onError(null)
            } else {
                result.onError(TimeOutError())
            }
        }
    }

    /**
     * Reads the last status held by gimbalStatusProcessor without waiting; if none has arrived
     * yet, it reports false.
     */
    override fun gimbalStabilizeIsEnable(result: CompletionResultCallback<Boolean, HEQError>) {
        val status  = ProtocolManager.getInstance(componentIndexType).gimbalStatusProcessor.value
        result.onData(status?.stabilizeStatus ?: false, null)
    }

    /**
     * Disposing first keeps at most one status subscription alive, and each status emission is
     * passed to every registered listener.
     */
    private fun startObs(){
        gimbalStatusDisposable?.dispose()
        gimbalStatusDisposable = ProtocolManager.getInstance(componentIndexType).gimbalStatusFlowable.subscribe {
            listeners.forEach { listener ->
                listener.isStabilize(it.stabilizeStatus)
            }
        }
    }


    /**
     * Emptiness is checked before adding, so the subscription starts exactly when the first
     * listener arrives; adding a listener already present changes nothing.
     */
    override fun addStabilizeListener(listener: IGimbal.StabilizeListener) {
        var contains = listeners.contains(listener)
        if (listeners.isEmpty()){
            startObs()
        }
        if(!contains){
            listeners.add(listener)
        }
    }

    /**
     * Removing an unknown listener does nothing harmful; once the list is empty the subscription
     * is disposed, and a later add starts a fresh one.
     */
    override fun removeStabilizeListener(listener: IGimbal.StabilizeListener) {
        listeners.remove(listener)
        if (listeners.isEmpty())
            gimbalStatusDisposable?.dispose()
    }
}
