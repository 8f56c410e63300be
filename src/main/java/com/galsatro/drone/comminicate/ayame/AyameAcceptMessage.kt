/*
 * Signaling reply whose ICE servers and user flag drive AyameClient.handlerAccept.
 */
package com.galsatro.drone.comminicate.ayame

class AyameAcceptMessage:AyameMessage(){
    var isExistClient = false
    var isExistUser = false
    var connectionId:String = ""
    var iceServers = arrayListOf<IceServer>()
}
