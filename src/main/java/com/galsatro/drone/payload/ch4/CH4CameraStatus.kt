/*
 * Mutable holder of camera state that is passed to CH4CameraListener.onCameraStatus. Every field
 * is a writable var, so whoever produces the status fills it in place.
 */
package com.galsatro.drone.payload.ch4

import com.galsatro.drone.camera.enums.CameraMode
import com.galsatro.drone.camera.enums.MediaFileType
import com.galsatro.drone.camera.enums.SDCardStatus

/**
 * The defaults describe an idle camera before any report: not recording, zero duration and
 * capacities, photo mode, MP4 format, no card inserted and a zoom scale of 1.
 */
class CH4CameraStatus {
    /**
     * 录制中
     */
    var isRecording: Boolean = false

    /**
     * 录制时长
     */
    var recordDuration: Long = 0

    /**
     * 存储卡可用空间
     */
    var sdAvailableCapacity: Long = 0

    /**
     * 存储卡容量
     */
    var sdTotalCapacity: Long = 0

    /**
     * 相机模式,拍照或录像
     */
    var cameraMode: CameraMode = CameraMode.SHOOT_PHOTO

    /**
     * 拍照或录制的格式
     */
    var recordFormat: MediaFileType = MediaFileType.MP4

    /**
     * 存储卡状态
     */
    var sdcardState: SDCardStatus = SDCardStatus.NOT_INSERTED

    /**
     * 当前缩放倍数
     */
    var currentScale = 1f
}
