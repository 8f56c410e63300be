/*
 * Lists the transport channels that TrackerManager can report for its protocol link: UART, TCP or
 * UDP.
 */
package com.galsatro.camera_track

enum class ProtocolChannel {
    UART,TCP,UDP
}
