// Stand-in for WebRTC (org.webrtc), whose engine is a native library the JVM cannot load; a plain stand-in:
// offer constraints (none are used).
package org.webrtc;

public class MediaConstraints {
}
