/*
 * Holds a track reply's status, initially UnTrack, and target area.
 */
package com.galsatro.camera_track.protocol

import android.graphics.Rect
import com.galsatro.drone.camera.ITrackSettings

class TrackResponse {
    var trackStatus = ITrackSettings.TrackStatus.UnTrack
    var area: Rect = Rect()
}
