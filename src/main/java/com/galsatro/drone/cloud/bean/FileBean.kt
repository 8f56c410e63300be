/*
 * Mutable record of one media file's metadata and URLs, defaulting to zero or empty.
 */
package com.galsatro.drone.cloud.bean

class FileBean {
    var create_time: Long = 0
    var duration: Long = 0
    var id: Long = 0
    var media_type: Int = 0
    var size: Long = 0
    var name = ""
    var thumb_url = ""
    var preview_url = ""
    var download_url = ""
}
