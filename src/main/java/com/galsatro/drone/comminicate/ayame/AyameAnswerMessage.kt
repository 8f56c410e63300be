/*
 * Incoming answer whose SDP AyameClient applies as the remote description.
 */
package com.galsatro.drone.comminicate.ayame

class AyameAnswerMessage:AyameMessage() {
    var sdp  = ""
}
