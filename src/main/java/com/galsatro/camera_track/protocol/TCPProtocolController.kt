/*
 * Declares an empty class with no members.
 */
package com.galsatro.camera_track.protocol

class TCPProtocolController {

}
