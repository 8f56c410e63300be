// Stand-in for WebRTC (org.webrtc), whose engine is a native library the JVM cannot load; a plain stand-in:
// a video track keeps the sinks its frames would go to.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<>();

    public void addSink(VideoSink sink) { sinks.add(sink); }
}
