/*
 * Receives raw stream byte chunks with a size, and YUV frames with dimensions.
 */
package com.galsatro.drone.camera

interface CameraStreamSourceListener {
    fun onStream(frameData: ByteArray, size: Int);

    fun onYUVFrame(frameData: ByteArray, width: Int, height: Int);
}
