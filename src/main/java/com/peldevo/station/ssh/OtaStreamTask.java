package com.peldevo.station.ssh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

public final class OtaStreamTask implements Runnable {

    /**
     * Runs off the main thread. A failed copy posts the error through a fresh main-looper handler,
     * since OtaWorker.handler is only made in start.
     */
    @Override
    public final void run() {
        String path = OtaWorker.saveStreamToCache(context, stream);
        if (path == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new OtaCopyErrorTask(this));
        } else {
            OtaWorker.start(host, path, listener);
        }
    }

    public OtaStreamTask(Context context, String host, InputStream stream, OtaWorker.OtaListener listener) {
        this.context = context;
        this.stream = stream;
        this.listener = listener;
        this.host = host;
    }

    public final Context context;
    public final InputStream stream;
    public final OtaWorker.OtaListener listener;
    public final String host;
}
