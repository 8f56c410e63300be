// Stand-in for the fpvplayer library's ijkplayer view (com.galbedex.fpvplayer.ijk.IjkVideoView2, ijkplayer drawing
// on its TextureView): pulls the stream with standin.video.RtspSource and reports state and frames; it decodes
// and draws nothing.
package com.galbedex.fpvplayer.ijk;

import android.content.Context;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.galbedex.fpvplayer.OnPlayerStateListener;
import com.galbedex.fpvplayer.RtspTransport;
import com.galbedex.fpvplayer.ffmpeg.FrameInfo;

import standin.video.RtspSource;

public class IjkVideoView2 extends FrameLayout {
    private final TextureView textureView;
    private volatile OnPlayerStateListener listener;
    private String path;
    private RtspSource source;

    public IjkVideoView2(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setOnPlayerStateListener(OnPlayerStateListener listener) {
        this.listener = listener;
    }

    /**
     * This setter and setRtspTransport below store nothing in this stub: RtspSource is opened with
     * just the path and two nulls, whatever codec or transport is asked for.
     */
    public void setUsingMediaCodec(boolean usingMediaCodec) {
    }

    public void setRtspTransport(RtspTransport transport) {
    }

    /** Sets the stream and opens it. */
    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
    }

    public synchronized void openVideo() {
        stop();
        if (path == null || path.isEmpty()) return;
        source = new RtspSource(path, null, null, new RtspSource.Sink() {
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
