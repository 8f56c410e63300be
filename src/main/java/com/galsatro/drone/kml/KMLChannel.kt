/*
 * Lists the KML channels; KMLParseResult defaults to Standard.
 */
package com.galsatro.drone.kml

enum class KMLChannel {
    OVMap,
    QGC,
    Standard,
    HEQ,
}
