// Stand-in for WebRTC (org.webrtc), whose engine is a native library the JVM cannot load; a plain stand-in:
// the receiver of a remote track.
package org.webrtc;

public class RtpReceiver {
}
