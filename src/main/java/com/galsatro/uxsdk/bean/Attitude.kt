package com.galsatro.uxsdk.bean

/**
 * Aircraft attitude in degrees, published by HEQSDKModel.attitudeFlowable.
 */
class Attitude {
    var roll: Float = 0f
    var pitch: Float = 0f
    var yaw: Float = 0f
}
