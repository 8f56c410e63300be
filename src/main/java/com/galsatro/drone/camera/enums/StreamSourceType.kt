/*
 * Declares an enum type that lists no constants, so values() returns an empty array.
 */
package com.galsatro.drone.camera.enums

enum class StreamSourceType
