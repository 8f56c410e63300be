package com.galsatro.drone.camera.enums

/**
 * 拍照模式
 */
enum class ShootPhotoMode {
    /**
     * Ordinals follow declaration order, 0 to 3, so reordering changes ordinal().
     */
    NORMAL,             //普通
    PHOTO_BURST,        //连拍
    PHOTO_INTERVAL,     //定时拍摄
    TIME_LAPSE          //延时拍摄
}
