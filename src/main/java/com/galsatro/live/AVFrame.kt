/*
 * Keeps its own copy of the first size bytes of a frame and orders frames by a process-wide
 * creation counter, so a priority queue returns the oldest frame first.
 */
package com.galsatro.live

import java.util.concurrent.atomic.AtomicLong

class AVFrame(data: ByteArray, size: Int, type: Int = 0) : Comparable<AVFrame> {

    var data: ByteArray = ByteArray(size)
    var length: Int = 0
    var type = 0

    init {
        length = size
        this.data = ByteArray(size)
        System.arraycopy(data, 0, this.data, 0, size)
    }



    private val seq: Long = nextSeq.getAndIncrement()

    override fun compareTo(other: AVFrame): Int {
        return seq.compareTo(other.seq)
    }

    private companion object {
        private val nextSeq = AtomicLong()
    }
}
