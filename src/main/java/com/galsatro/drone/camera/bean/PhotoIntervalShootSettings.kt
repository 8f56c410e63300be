package com.galsatro.drone.camera.bean

/**
 * Interval shooting: how many photos, and the seconds between them.
 */
class PhotoIntervalShootSettings {
    var count = 0
    var interval = 0
}
