/*
 * One frequency point and its power, with defaults of 2400 and -100.
 */
package com.galsatro.drone.rc

class FrequencyPoint {
    var point: Long = 2400L
    var power: Int = -100
}
