/*
 * Maps integer codes for download-status data to a kind: consistency-check parameters or actual
 * file content.
 */
package com.galsatro.g48t.enums

/**
 * 下载状态使用的数据类型
 */
enum class DownloadStatusDataType(val value: Int) {
    /**
     *  一致性校验参数
     */
    PARAM(1),

    /** 实际文件内容部分 */
    CONTENT(2),

    /** 未知数据类型 */
    UNKNOWN(0);

    companion object {
        @JvmStatic
        val values: Array<DownloadStatusDataType> = values()

        @JvmStatic
        fun find(value: Int): DownloadStatusDataType {
            // Any code without a match, such as 7, yields UNKNOWN.
            return values.find { it.value == value } ?: UNKNOWN
        }
    }
}
