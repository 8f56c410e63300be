/*
 * Three sampling intervals, named as 5, 10 and 100 milliseconds.
 */
package com.galsatro.drone.payload.ch4.enums

enum class SamplingInterval {
    MS_5, MS_10, MS_100
}
