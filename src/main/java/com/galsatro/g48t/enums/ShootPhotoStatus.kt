package com.galsatro.g48t.enums

/**
 * With no explicit codes, declaration order fixes each ordinal. Inserting or reordering entries
 * shifts every later one.
 */
enum class ShootPhotoStatus {
    /** 当前拍照已完成 */
    FINISH,
    /** 正在单拍 */
    SINGLE_SHOOTING,
    /** 正在连拍 */
    BURST_SHOOTING,
    /** 正在定时拍 */
    TIME_LAPSE_SHOOTING,
    /** 停止拍摄 */
    STOP_SHOOTING,
    /** 拍摄失败 */
    SHOOT_FAILED,
    /** TF卡未插入 */
    NO_SD_CARD,
    /** TF卡已满 */
    SD_CARD_FULL,
    /** TF卡异常 */
    EXCEPTION_SD_CARD,
    /** 文件尺寸过大TF卡写入报错 */
    LOW_SPEED_SD_CARD,
    /** TF卡格式有问题 */
    SD_CARD_FORMAT_ERROR,
    /** 未知状态 */
    UNKNOWN
}
