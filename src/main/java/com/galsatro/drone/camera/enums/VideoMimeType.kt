/*
 * Maps codec codes 0 and 1 to H264 and H265.
 */
package com.galsatro.drone.camera.enums

enum class VideoMimeType(val value: Int) {
    H264(0),
    H265(1),
    UNKNOWN(99);

    companion object {
        @JvmStatic
        val values = VideoMimeType.values()

        @JvmStatic
        fun find(value: Int): VideoMimeType {
            // Any other code, such as 2, gives UNKNOWN (99).
            return values.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
