/*
 * Enumerates where a remote-controller location comes from, each with an integer code.
 */
package com.galsatro.uom.remoteid.enums

enum class RCLocationType(val value: Int) {
    DRONE_HOME(0), RC(1)
}
