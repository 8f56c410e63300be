/*
 * Enumerates the tracker model variants, plus an UNKNOWN value.
 */
package com.galsatro.camera_track

enum class TrackerModel {
    TRACK_3566,
    TRACK_3588S,
    TRACK_QL,
    UNKNOWN
}
