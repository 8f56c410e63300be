// Stand-in for EasyPlayer's RTSP player (org.jalrinix.video.EasyPlayerClient, a native decoder that draws on a
// Surface): pulls the stream with standin.video.RtspSource and hands each compressed frame to the
// StreamSourceCallBack; it decodes and draws nothing. The ResultReceiver hears 1 when the stream opens, 2 when it ends.
package org.jalrinix.video;

import android.content.Context;
import android.os.ResultReceiver;
import android.view.Surface;

import standin.video.RtspSource;

public class EasyPlayerClient {
    private final ResultReceiver receiver;
    private volatile StreamSourceCallBack callBack;
    private RtspSource source;

    public EasyPlayerClient(Context context, Surface surface, ResultReceiver receiver) {
        this.receiver = receiver;
    }

    public void setStreamSourceCallBack(StreamSourceCallBack callBack) {
        this.callBack = callBack;
    }

    public int start(String url, int transType, int sendOption, int mediaType, String user, String pwd) {
        return start(url, transType, sendOption, mediaType, user, pwd, false);
    }

    /** transType (1 UDP, 2 TCP) is not honoured: the stand-in always pulls over TCP. */
    public synchronized int start(String url, int transType, int sendOption, int mediaType, String user, String pwd, boolean autoRecord) {
        stop();
        source = new RtspSource(url, user, pwd, new RtspSource.Sink() {
            @Override
            public void onOpen() {
                if (receiver != null) receiver.send(1, null);
            }

            @Override
            public void onFrame(byte[] data, int size) {
                StreamSourceCallBack c = callBack;
                if (c != null) c.onFrameData(data, size);
            }

            @Override
            public void onClose() {
                if (receiver != null) receiver.send(2, null);
            }
        });
        source.start();
        return 0;
    }

    public synchronized void stop() {
        if (source != null) source.stop();
        source = null;
    }
}
