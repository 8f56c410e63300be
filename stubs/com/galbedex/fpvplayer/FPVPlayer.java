// Stand-in for the fpvplayer library's FPV player (com.galbedex.fpvplayer.FPVPlayer, an ffmpeg/MediaCodec decoder
// drawing on a Surface): pulls the stream with standin.video.RtspSource and reports its state and each compressed
// frame to the listener; it decodes and draws nothing.
package com.galbedex.fpvplayer;

import android.view.Surface;

import com.galbedex.fpvplayer.ffmpeg.FrameInfo;

import standin.video.RtspSource;

public class FPVPlayer {
    private volatile OnPlayerStateListener listener;
    private RtspSource source;

    public void setOnPlayerStateListener(OnPlayerStateListener listener) {
        this.listener = listener;
    }

    public synchronized void start(String url, boolean useMediaCodec, int rtspTransport, boolean threadMaxPriority, Surface surface) {
        stop();
        source = new RtspSource(url, null, null, new RtspSource.Sink() {
            @Override
            public void onOpen() {
                OnPlayerStateListener l = listener;
                if (l != null) l.onConnected();
            }

            @Override
            public void onFrame(byte[] data, int size) {
                OnPlayerStateListener l = listener;
                if (l != null) l.onReadFrame(new FrameInfo(data, size));
            }

            @Override
            public void onClose() {
                OnPlayerStateListener l = listener;
                if (l != null) l.onDisconnect();
            }
        });
        source.start();
    }

    public synchronized void stop() {
        if (source != null) source.stop();
        source = null;
    }
}
