package com.galsatro.drone.camera.enums

/**
 * UNKNOWN is the fallback for anything outside the capture, playback, download and broadcast
 * modes.
 */
enum class CameraMode {
    SHOOT_PHOTO, //拍摄照片
    RECORD_VIDEO, //拍摄视频
    PHOTO_BURST, //连拍
    PHOTO_TIME_LAPSE, //延时拍摄
    PHOTO_INTERVAL,//定时
    PLAYBACK,      //回放
    MEDIA_DOWNLOAD,//下载
    BROADCAST,     //广播
    UNKNOWN        //未知
}
