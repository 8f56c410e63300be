package com.galsatro.g48t.enums

/**
 * 拍照动作
 *
 */
enum class ShootPhotoAction {
    /** 开始拍摄 */
    START,
    /** 停止拍摄 */
    STOP,
    /** 未知动作 */
    UNKNOWN
}
