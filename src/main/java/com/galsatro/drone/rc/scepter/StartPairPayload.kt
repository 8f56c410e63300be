/*
 * Pairing request payload holding a slot number that defaults to 0.
 */
package com.galsatro.drone.rc.scepter

class StartPairPayload : BaseScepterPayload() {
    var slot: Int = 0
}
