/*
 * Two language choices for the CH4 payload: CHINESE and ENGLISH.
 */
package com.galsatro.drone.payload.ch4.enums

enum class CH4Language {
    CHINESE, ENGLISH
}
