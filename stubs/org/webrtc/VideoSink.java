// Stand-in for WebRTC (org.webrtc), whose engine is a native library the JVM cannot load; a plain stand-in:
// a receiver of video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
