/*
 * Fail-safe reactions to hover, land or go home, or UNKNOWN when undetermined.
 */
package com.galsatro.drone.fc.enums

enum class ConnectionFailSafeBehavior {
    HOVER, LANDING, GO_HOME ,UNKNOWN
}
