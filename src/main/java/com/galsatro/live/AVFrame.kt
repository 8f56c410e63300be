package com.galsatro.live

/**
 * Copies the first size bytes, so later writes to the caller's buffer leave the frame unchanged.
 */
class AVFrame(data: ByteArray, size: Int, type: Int = 0) : Comparable<AVFrame> {

    var data: ByteArray = ByteArray(size)
    var length: Int = 0
    var type = 0

    init {
        length = size
        this.data = ByteArray(size)
        System.arraycopy(data, 0, this.data, 0, size)
    }



    override fun compareTo(other: AVFrame): Int {
        return 0
    }
}
