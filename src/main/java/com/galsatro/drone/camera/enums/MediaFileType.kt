package com.galsatro.drone.camera.enums

/**
 * Two image formats and three video containers; each entry's comment gives its file extension.
 */
enum class MediaFileType{
    JPEG,//".jpg"
    PNG,//".png"
    MOV,//".mov"
    MP4,//".mp4"
    MKV,//".mkv"
}
