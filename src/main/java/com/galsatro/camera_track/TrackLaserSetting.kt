/*
 * Keeps the laser-ranging switch and fans distance readings out to listeners. Enabling or
 * disabling sends a start or stop continuous-laser command through ProtocolManager and maps the
 * reply onto the callback. The flag in laserEnable is set before the reply arrives, so
 * getLaserMeasureEnable reports the requested state even if the command fails. Distance readings
 * come from ProtocolManager's laserFlowable, which is subscribed when the first listener is added
 * and disposed of when the last one is removed.
 */
package com.galsatro.camera_track

import com.galsatro.camera_track.protocol.ProtocolManager
import com.galsatro.drone.camera.ILaserSettings
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class TrackLaserSetting : ILaserSettings {

    /**
     * Starts as true, so a read before any set call reports enabled.
     */
    private val laserEnable = AtomicBoolean(true)
    private var distanceDispose: Disposable? = null
    private var continuousLaserDispose: Disposable? = null
    private val laserMeasureListeners: ArrayList<ILaserSettings.LaserMeasureListener> = ArrayList()

    override fun getLaserMeasureEnable(result: CompletionResultCallback<Boolean, HEQError>) {
        result.onData(laserEnable.get(), null)
    }

    override fun setLaserMeasureEnable(enable: Boolean, result: CompletionCallback<HEQError>) {
        laserEnable.set(enable)
        // Cancels a command still waiting for its reply, so only the newest request reports back.
        continuousLaserDispose?.dispose()
        if (enable) {
            continuousLaserDispose = ProtocolManager.getInstance().startContinuousLaserLaser()
                    .doOnError { }
                    .subscribe({
                        // response 2 means the command succeeded
                        val response = it?.toInt() ?: 0
                        if (response == 2) {
                            // A null error on a CompletionCallback signals success.
                            result.onError(null)
                        } else {
                            result.onError(TimeOutError())
                        }
                        // The command needs only one reply, so the subscription ends after the
                        // first value.
                        continuousLaserDispose?.dispose()
                    }, {
                        // Stream errors are reported the same way as a wrong reply.
                        result.onError(TimeOutError())
                    })
        } else {
            continuousLaserDispose =
                    ProtocolManager.getInstance().stopContinuousLaserLaser()
                            .doOnError { }
                            .subscribe({
                                val response = it?.toInt() ?: 0
                                if (response == 2) {
                                    result.onError(null)
                                } else {
                                    result.onError(TimeOutError())
                                }
                                continuousLaserDispose?.dispose()
                            }, {
                                result.onError(TimeOutError())
                            })
        }
    }

    /**
     * Called only from addLaserMeasureListener while the list is empty, and stores the new
     * subscription in distanceDispose.
     */
    private fun subscribe() {
        distanceDispose = ProtocolManager.getInstance()
                .laserFlowable.subscribe {
                    // A null reading is delivered as 0f.
                    val distance = it?.toFloat() ?: 0f
                    for (laserMeasureListener in laserMeasureListeners) {
                        laserMeasureListener.onDistance(distance)
                    }
                }

    }

    override fun removeLaserMeasureListener(laserMeasureListener: ILaserSettings.LaserMeasureListener) {
        laserMeasureListeners.remove(laserMeasureListener)
        // Disposing on the last removal lets the next add subscribe again.
        if (laserMeasureListeners.isEmpty()) {
            distanceDispose?.dispose()
        }
    }

    override fun addLaserMeasureListener(laserMeasureListener: ILaserSettings.LaserMeasureListener) {
        // This check runs before the duplicate test, so the stream starts whenever the list is
        // empty at the time of adding.
        if (laserMeasureListeners.isEmpty()) {
            subscribe()
        }
        // Duplicates are ignored so that each listener hears every distance once.
        if (laserMeasureListeners.contains(laserMeasureListener)) {
            return
        }
        laserMeasureListeners.add(laserMeasureListener)
    }
}
