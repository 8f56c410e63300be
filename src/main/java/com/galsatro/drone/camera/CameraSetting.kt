/*
 * Process-wide mutable camera stream settings, held in a singleton object.
 */
package com.galsatro.drone.camera

object CameraSetting {
    enum class TranslateType {
        UDP,
        TCP;
    }

    var isCommon = true
    var previewUrl = ""
    var translateType = TranslateType.UDP
}
