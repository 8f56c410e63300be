// Stand-in for WebRTC (org.webrtc), whose engine is a native library the JVM cannot load; a plain stand-in:
// the video encoder choice (no encoder exists here).
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(Object eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {}
}
