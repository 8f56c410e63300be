/*
 * Holds camera stream settings and persists them as JSON in MMKV under the "CAMERA_CONFIG" key.
 * saveCache serializes the whole object. readCache copies every field back from the stored JSON,
 * so it restores values only after an earlier saveCache.
 */
package com.galsatro.data.config

import com.google.gson.Gson
import com.galsatro.drone.camera.enums.CameraType
import com.calvafen.base.mmkv.MMKVClient

class CameraConfig {

    var useEasyPlayer = false
    var cameraType = CameraType.UNKNOWN
    var easyPlayerUrl = ""
    var ip = "192.168.144.64"
    var resolutionWidth = 1920
    var resolutionHeight = 1080
    var bitRate = 2000000
    var fps = 30


    fun saveCache() {
        MMKVClient.encode(
            "CAMERA_CONFIG",
            Gson().toJson(this)
        )
    }

    fun readCache() {
        val cache = Gson().fromJson(
            MMKVClient.decodeString("CAMERA_CONFIG", "{}"),
            CameraConfig::class.java
        ) ?: return
        cameraType = cache.cameraType
        useEasyPlayer = cache.useEasyPlayer
        easyPlayerUrl = cache.easyPlayerUrl
        ip = cache.ip
        resolutionWidth = cache.resolutionWidth
        resolutionHeight = cache.resolutionHeight
        bitRate = cache.bitRate
        fps = cache.fps
    }
}
