// Stand-in for WebRTC (org.webrtc), whose engine is a native library the JVM cannot load; a plain stand-in:
// every offer and description fails with "no WebRTC engine" and no candidate is taken.
package org.webrtc;

import java.util.List;

/**
 * Fails offers and descriptions at once, where WebRTC's engine would build and apply an SDP:
 * createOffer calls onCreateFailure and both set-description calls call onSetFailure with
 * NO_ENGINE, on the calling thread. addIceCandidate always returns false, the transceiver request
 * is ignored, and dispose releases nothing.
 */
public class PeerConnection {
    static final String NO_ENGINE = "no WebRTC engine";

    public enum SignalingState { STABLE, CLOSED }
    public enum IceConnectionState { NEW, FAILED, CLOSED }
    public enum IceGatheringState { NEW, COMPLETE }
    public enum PeerConnectionState { NEW, FAILED, CLOSED }

    public interface Observer {
        void onSignalingChange(SignalingState state);
        void onIceConnectionChange(IceConnectionState state);
        void onIceConnectionReceivingChange(boolean receiving);
        void onIceGatheringChange(IceGatheringState state);
        void onIceCandidate(IceCandidate candidate);
        void onIceCandidatesRemoved(IceCandidate[] candidates);
        void onAddStream(MediaStream stream);
        void onRemoveStream(MediaStream stream);
        void onDataChannel(DataChannel dataChannel);
        void onRenegotiationNeeded();
        void onAddTrack(RtpReceiver receiver, MediaStream[] streams);
        void onConnectionChange(PeerConnectionState newState);
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username, password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(List<String> urls) { return new Builder(urls); }

        public static class Builder {
            private final List<String> urls;
            private String username = "", password = "";

            private Builder(List<String> urls) { this.urls = urls; }

            public Builder setUsername(String username) { this.username = username; return this; }
            public Builder setPassword(String password) { this.password = password; return this; }
            public IceServer createIceServer() { return new IceServer(urls, username, password); }
        }
    }

    public static class RTCConfiguration {
        public final List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) { this.iceServers = iceServers; }
    }

    public final RTCConfiguration configuration;

    PeerConnection(RTCConfiguration configuration) { this.configuration = configuration; }

    public DataChannel createDataChannel(String label, DataChannel.Init init) { return new DataChannel(); }

    public void addTransceiver(MediaStreamTrack.MediaType mediaType) {}

    public void createOffer(SdpObserver observer, MediaConstraints constraints) { observer.onCreateFailure(NO_ENGINE); }

    public void setLocalDescription(SdpObserver observer, SessionDescription sdp) { observer.onSetFailure(NO_ENGINE); }

    public void setRemoteDescription(SdpObserver observer, SessionDescription sdp) { observer.onSetFailure(NO_ENGINE); }

    public boolean addIceCandidate(IceCandidate candidate) { return false; }

    public void dispose() {}
}
