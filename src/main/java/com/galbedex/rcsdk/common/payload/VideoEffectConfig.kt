package com.galbedex.rcsdk.common.payload

/**
 * Camera picture settings: id and style 0-15, the rest 0-255.
 */
data class VideoEffectConfig(
    var id: Int = 0,
    var style: Int = 0,
    var tone: Int = 0,
    var brightness: Int = 0,
    var saturation: Int = 0,
    var contrastRatio: Int = 0,
    var sharpness: Int = 0
)
