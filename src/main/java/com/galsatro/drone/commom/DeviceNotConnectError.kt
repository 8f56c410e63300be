package com.galsatro.drone.commom

import com.galsatro.drone.error.HEQError

//Error reported when the device is not connected
class DeviceNotConnectError(
    override var message: String = "Device not connect",
    override var code: Int = -1
) :
    HEQError
