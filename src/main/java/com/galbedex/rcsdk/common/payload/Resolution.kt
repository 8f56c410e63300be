package com.galbedex.rcsdk.common.payload

/**
 * Camera video resolution; value is the digit the camera uses.
 */
enum class Resolution(val value: Int) { R_720P(0), R_1080P(1), R_2K(2), R_4K(3), UNKNOWN(-1) }
