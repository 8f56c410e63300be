// Stand-in for the fpvplayer library's FPV view (com.galbedex.fpvplayer.SkyFPVView2, an ffmpeg decoder drawing on
// its TextureView): pulls the stream with standin.video.RtspSource, reports state and frames, and opens it
// again after it ends when the ReConnectInterceptor agrees; it decodes and draws nothing.
package com.galbedex.fpvplayer;

import android.content.Context;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.galbedex.fpvplayer.ffmpeg.FrameInfo;

import standin.video.RtspSource;

public class SkyFPVView2 extends FrameLayout {
    private final TextureView textureView;
    private volatile OnPlayerStateListener listener;
    private volatile ReConnectInterceptor reConnectInterceptor;
    private volatile VideoDecoderCallBack decoderCallBack;
    private RtspSource source;
    private String url;

    public SkyFPVView2(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * This setter and the three below store nothing in this stub, so scaling, RTSP transport,
     * MediaCodec use and thread priority never reach RtspSource, which is always opened with just
     * the URL and two nulls.
     */
    public void setScaleType(ScaleType scaleType) {
    }

    public void setRtspTransport(RtspTransport transport) {
    }

    public void setUseMediaCodec(boolean useMediaCodec) {
    }

    public void setThreadMaxPriority(boolean max) {
    }

    public void setOnPlayerStateListener(OnPlayerStateListener listener) {
        this.listener = listener;
    }

    public void setReConnectInterceptor(ReConnectInterceptor interceptor) {
        reConnectInterceptor = interceptor;
    }

    public void setVideoDecoderCallBack(VideoDecoderCallBack callBack) {
        decoderCallBack = callBack;
    }

    public synchronized void start(String url) {
        stop();
        this.url = url;
        open(url);
    }

    private synchronized void open(String url) {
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
                VideoDecoderCallBack d = decoderCallBack;
                if (d != null) d.onVideoData(data, size);
            }

            @Override
            public void onClose() {
                OnPlayerStateListener l = listener;
                if (l != null) l.onDisconnect();
                ReConnectInterceptor r = reConnectInterceptor;
                if (url.equals(SkyFPVView2.this.url) && r != null && r.onReConnect(url)) open(url);
            }
        });
        source.start();
    }

    public synchronized void stop() {
        url = null;
        if (source != null) source.stop();
        source = null;
    }
}
