/*
 * Mutable record pairing a name and path with an integer direction.
 */
package com.galsatro.drone.cloud.bean

class KMLSynchronize {
    var name: String = ""
    var path: String = ""
    var direction: Int = 0
}
