package com.galsatro.drone.camera.error

import com.galsatro.drone.error.HEQError

//通用相机错误
class CameraError(
    override var message: String = "Unknown Error",
    override var code: Int = -1
) : HEQError {
}
