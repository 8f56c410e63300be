/*
 * Lists the coordinate systems a KMLParseResult can be tagged with.
 */
package com.galsatro.drone.kml

enum class CoordinateSystem {
    WGS84,
    GCJ02,  // 火星坐标系
    CGCS2000,
    BD09,
}
