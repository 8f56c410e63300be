/*
 * Relays laser range readings and target GPS positions from the current port's ProtocolManager
 * streams to registered LaserMeasureListeners. setLaserMeasureEnable starts the intervalLaser
 * request for the port and also sends a CameraTargetGPSEnableMessage. Both streams feed the same
 * listener list. Adding and removing listeners only edits that list and leaves the subscriptions
 * running.
 */
package com.galsatro.g48t

import com.galsatro.drone.camera.ILaserSettings
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.g48t.common.IHEQCameraComponent
import com.galsatro.g48t.message.CameraTargetGPSEnableMessage

import io.reactivex.rxjava3.disposables.Disposable

class G48TLaserSetting : ILaserSettings, IHEQCameraComponent {
    private var laserDisposable: Disposable? = null
    private var laserStreamDisposable: Disposable? = null
    private var gpsStreamDisposable: Disposable? = null
    private val TAG  = this::class.simpleName
    /**
     * Shared by both stream subscriptions; each reading goes to every listener in insertion order.
     */
    private val laserListenerList = mutableListOf<ILaserSettings.LaserMeasureListener>()
    private var componentIndexType = ComponentIndexType.PORT_1

    /**
     * These run at construction on the current port's streams, and are subscribed again
     * whenever setComponentIndexType changes the port.
     */
    init {
        subscribeStreams()
    }

    /**
     * Disposing first keeps one subscription per stream. Each laser value is converted to Float
     * for onDistance, and each GPS status becomes a LocationCoordinate2D built from its latitude
     * and longitude.
     */
    private fun subscribeStreams() {
        laserStreamDisposable?.dispose()
        gpsStreamDisposable?.dispose()
        laserStreamDisposable = ProtocolManager.getInstance(componentIndexType).laserFlowable.subscribe {
            for (listener in laserListenerList) {
                listener.onDistance(it.toFloat())
            }
        }
        gpsStreamDisposable = ProtocolManager.getInstance(componentIndexType).gpsTargetStatusFlowable.subscribe {
            for (listener in laserListenerList) {
                listener.onTargetLocation(LocationCoordinate2D(it.latitude, it.longitude))
            }
        }
    }

    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {
        this.componentIndexType = componentIndexType
        subscribeStreams()
    }

    /**
     * Disposes the previous intervalLaser subscription before starting a new one. Every emission
     * calls result.onError(null), so the callback can fire repeatedly. The GPS enable message is
     * sent at once, independent of that stream.
     */
    override fun setLaserMeasureEnable(enable: Boolean, result: CompletionCallback<HEQError>) {
        laserDisposable?.dispose()
        laserDisposable =
            ProtocolManager.getInstance(componentIndexType).intervalLaser(enable).subscribe {
                result.onError(null)
            }
        val packet = CameraTargetGPSEnableMessage()
        packet.enable = true
        packet.pack()?.encodePacket()?.let {
            ProtocolManager.getInstance(componentIndexType).send(it)
        }
    }

    override fun getLaserMeasureEnable(result: CompletionResultCallback<Boolean, HEQError>) {
        val value = true
        result.onData(value, null)
    }

    /**
     * A listener already in the list is ignored, so each listener gets one call per reading.
     */
    override fun addLaserMeasureListener(laserMeasureListener: ILaserSettings.LaserMeasureListener) {
        if (laserListenerList.contains(laserMeasureListener)) {
            return;
        }
        laserListenerList.add(laserMeasureListener)
    }

    override fun removeLaserMeasureListener(laserMeasureListener: ILaserSettings.LaserMeasureListener) {
        laserListenerList.remove(laserMeasureListener)
    }
}
