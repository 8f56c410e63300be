/*
 * Callback pair for camera connect and disconnect; connecting also reports recording state.
 */
package com.galsatro.drone.camera

/**
 * 相机连接状态监听
 */
interface CameraConnectListener {
    fun onConnected(isMovieRecording: Boolean, recordingTime: Int);

    fun onDisconnected();
}
