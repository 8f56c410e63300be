/*
 * Maps a drone Model to the camera types it supports: SCOUT90 gets a list holding G640_T, and any
 * other model gets an empty list.
 */
package com.galsatro.ui.viewmodel

import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.Model
import com.calvafen.mvvmlazy.base.BaseViewModel

class SupportCameraViewModel : BaseViewModel() {

    private val cameraModelScout90 = mutableListOf(CameraType.G640_T)

    /**
     * 获取支持的相机
     */
    fun getSupportCameras(model: Model): List<CameraType> {
        return when (model) {
            Model.SCOUT90 -> cameraModelScout90
            else -> ArrayList()
        }
    }
}
