package com.galbedex.rcsdk.common.payload

/**
 * Camera encoder settings: mirror, flip, frame rate, GOP and bit rate.
 */
data class VideoConfig(val isHFlip: Boolean, val isVFlip: Boolean, val frameRate: Int, val gop: Int, val bitRate: Int)
