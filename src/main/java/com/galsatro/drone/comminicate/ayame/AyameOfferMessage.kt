/*
 * Outgoing offer that AyameClient fills with local SDP and serializes to JSON.
 */
package com.galsatro.drone.comminicate.ayame

class AyameOfferMessage:AyameMessage(){
    var sdp = ""
}
