/*
 * Carries one ICE candidate, both sent and received over the signaling socket.
 */
package com.galsatro.drone.comminicate.ayame

class AyameCandidateMessage:AyameMessage(){
    var ice = Ice()
}
