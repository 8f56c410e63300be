/*
 * Lists the file download kinds, each paired with an integer code.
 */
package com.galsatro.g48t.enums

/**
 * 文件下载类型
 */
enum class DownloadType(val value: Int) {
    MEDIA_FILE_LIST(1) ,
    PREVIEW_IMAGE(2) ,
    THUMB_IMAGE(3),
    ORIGINAL_IMAGE(4),
    ORIGINAL_VIDEO(5),
    STOP_DOWNLOAD(6),
    UNKNOWN(0);
}
