/*
 * Gson-mapped candidate fields, copied to and from WebRTC IceCandidate objects.
 */
package com.galsatro.drone.comminicate.ayame

class Ice {
    var candidate: String = ""
    var sdpMLineIndex: Int = 2
    var sdpMid: String = "2"
    var usernameFragment: String = "5Pgv"
}
