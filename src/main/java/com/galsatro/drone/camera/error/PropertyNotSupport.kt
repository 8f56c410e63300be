package com.galsatro.drone.camera.error

import com.galsatro.drone.error.HEQError

//属性不支持
class PropertyNotSupport(
    override var message: String = "Property Not Support",
    override var code: Int = -1
) : HEQError {}
