/*
 * Switches laser ranging on or off and reads that switch back. Listeners registered here receive a
 * distance and a target coordinate.
 */
package com.galsatro.drone.camera

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError

interface ILaserSettings {
    fun setLaserMeasureEnable(enable: Boolean, result: CompletionCallback<HEQError>)

    fun getLaserMeasureEnable(result: CompletionResultCallback<Boolean, HEQError>)

    fun addLaserMeasureListener(laserMeasureListener: LaserMeasureListener)

    fun removeLaserMeasureListener(laserMeasureListener: LaserMeasureListener)

    /**
     * Listener calls carry values pushed over time, separate from the one-shot completion
     * callbacks above.
     */
    interface LaserMeasureListener {
        fun onTargetLocation(location: LocationCoordinate2D)
        fun onDistance(distance: Float)
    }
}
