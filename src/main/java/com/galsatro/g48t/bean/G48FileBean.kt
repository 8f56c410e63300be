package com.galsatro.g48t.bean

/**
 * One file entry: location, size, modification time and video duration.
 */
class G48FileBean {

    //文件位置
    var path: String = ""

    //文件大小
    var filesize = 0

    //文件修改时间
    var mtime: Long = 0

    //视频文件时长
    var duration = 0
}
