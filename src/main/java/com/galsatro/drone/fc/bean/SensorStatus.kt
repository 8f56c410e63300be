/*
 * Mutable status record whose five sensor fields all start as SensorStatusEnum.UNKNOWN until
 * assigned.
 */
package com.galsatro.drone.fc.bean

import com.galsatro.drone.fc.enums.SensorStatusEnum

class SensorStatus {
    var accel = SensorStatusEnum.UNKNOWN
    var gyro = SensorStatusEnum.UNKNOWN
    var mag = SensorStatusEnum.UNKNOWN
    var horizontalLevel = SensorStatusEnum.UNKNOWN
    var airspeed = SensorStatusEnum.UNKNOWN
}
