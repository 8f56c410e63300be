/*
 * Tracks playback stream state: closed, caching, cached, playing, paused or unknown.
 */
package com.galsatro.drone.camera.enums

enum class PlayBackStatus {
    StreamClose,
    Caching,
    Cached,
    Playing,
    Pause,
    UNKNOWN
}
