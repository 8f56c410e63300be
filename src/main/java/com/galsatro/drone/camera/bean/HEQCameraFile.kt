package com.galsatro.drone.camera.bean

import com.galsatro.drone.camera.enums.CameraFileType

/**
 * 文件信息
 * @param obj 扫描到的文件源对象，适配不同硬件模块的内部标识
 */
class HEQCameraFile(val obj: Any) {

    /**
     * 文件名称
     */
    var fileName: String? = null

    /**
     * 拍摄/录制时间
     */
    var fileDate: String = "2023"

    /**
     * 文件大小
     */
    var fileSize: Long = 0

    /**
     * 时间戳
     */
    var fileTimestamp: Long = 0

    /**
     * 文件类型
     */
    var fileType: CameraFileType = CameraFileType.UNKNOWN

    /**
     * 缩略图下载链接
     */
    var fileThumbPath: String? = null

    /**
     * 预览（清晰图）下载链接
     */
    var filePreviewPath: String? = null

    /**
     * 图片/视频下载链接
     */
    var filePath: String? = null

    /**
     * 视频宽度
     */
    var fileWidth: Int = 0

    /**
     * 视频高度
     */
    var fileHeight: Int = 0

    /**
     * 视频时长（单位：秒）
     *
     * 如果文件类型为图片，该字段为0
     */
    var fileDuration: Int = 0

    /**
     * 视频帧率（单位：FPS）
     *
     * 如果文件类型为图片，该字段为0
     */
    var frameRate: Double = 0.0

    /**
     * 文件是否受保护
     */
    var fileProtection: Int = 0
}
