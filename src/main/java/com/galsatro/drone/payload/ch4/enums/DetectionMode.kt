/*
 * Photo or video mode, each carrying its byte code (0x00 or 0x01) in value.
 */
package com.galsatro.drone.payload.ch4.enums

enum class DetectionMode(val value: Int) {
    PHOTO(0x00), VIDEO(0x01)
}
