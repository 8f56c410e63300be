/*
 * Names the output formats a recording can be saved in.
 */
package com.galsatro.record.enums

enum class RecordStreamType {
    /**
     * 保存视频原格式
     */
    ORIGINAL,

    /**
     * 转换为mp4
     */
    MP4,
    AVI

}
