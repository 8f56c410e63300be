/*
 * Sorts camera types into two disjoint groups, BL and QL, using fixed membership lists. A type
 * counts as HEQ protocol if it belongs to either group. Null, or any type in neither list, yields
 * false.
 */
package com.galsatro.drone.camera

import com.galsatro.drone.camera.enums.CameraType

object HEQCameraUtils {

    fun isHEQProtocolCamera(cameraType: CameraType?): Boolean {
        if (cameraType == null) return false
        return isBL(cameraType) || isQL(cameraType)
    }

    fun isBL(cameraType: CameraType?): Boolean {
        if (cameraType == null) return false
        // Adding a type here also makes isHEQProtocolCamera accept it.
        return cameraType == CameraType.K40_T
                || cameraType == CameraType.G48_T
                || cameraType == CameraType.K40_T_MINI_B
                || cameraType == CameraType.K8_T_V3
                || cameraType == CameraType.K11
    }

    fun isQL(cameraType: CameraType?): Boolean {
        if (cameraType == null) return false
        return cameraType == CameraType.K40_T_MINI
                || cameraType == CameraType.K8_T_V2
                || cameraType == CameraType.K8_V2
    }

}
