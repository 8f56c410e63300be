package com.galsatro.drone.camera

/**
 * With the defaults, a 23 mm wide sensor over 6000 px gives about 0.0038 mm per pixel.
 */
class CameraSensorParam {
    var cameraName: String = "Custom Camera"

    // frame width in pixels
    var frameWidth: Int = 6000

    // frame height in pixels
    var frameHeight: Int = 4000

    // Physical size of sensor in the width direction
    var sensorWidth: Double = 23.0

    // Physical size of sensor in the height direction
    var sensorHeight: Double = 15.0

    // Real Focal Length in mm
    var focalLength: Double = 25.0
}
