/*
 * One ICE server entry from the accept message, turned into PeerConnection.IceServer.
 */
package com.galsatro.drone.comminicate.ayame

class IceServer {
    var urls = arrayListOf<String>()
    var username:String=""
    var credential:String=""
}
