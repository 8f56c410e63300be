// Stand-in for WebRTC (org.webrtc), whose engine is a native library the JVM cannot load; a plain stand-in:
// a decoded video frame and its pixel buffer.
package org.webrtc;

public class VideoFrame {
    public interface Buffer {
    }

    private final Buffer buffer;

    public VideoFrame(Buffer buffer) { this.buffer = buffer; }

    public Buffer getBuffer() { return buffer; }
}
