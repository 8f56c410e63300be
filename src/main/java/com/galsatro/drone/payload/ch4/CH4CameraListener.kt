/*
 * Callback contract for camera state, where each call hands over one CH4CameraStatus snapshot.
 */
package com.galsatro.drone.payload.ch4

interface CH4CameraListener {

    /**
     * 相机状态回调
     */
    fun onCameraStatus(
        cameraStatus: CH4CameraStatus
    )
}
