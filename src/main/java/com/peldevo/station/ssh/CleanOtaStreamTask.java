package com.peldevo.station.ssh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

public final class CleanOtaStreamTask implements Runnable {

    /**
     * Runs on its own thread: copies the stream, then starts the flow. A failed copy posts through
     * a fresh main-looper handler, because the worker's handler is only made in start.
     */
    @Override
    public final void run() {
        String path = CleanOtaWorker.saveStreamToCache(context, stream);
        if (path == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new CleanOtaCopyErrorTask(this));
        } else {
            CleanOtaWorker.start(host, path, listener);
        }
    }

    public CleanOtaStreamTask(Context context, String host, InputStream stream, CleanOtaWorker.CleanOtaListener listener) {
        this.context = context;
        this.stream = stream;
        this.listener = listener;
        this.host = host;
    }

    public final Context context;
    public final InputStream stream;
    public final CleanOtaWorker.CleanOtaListener listener;
    public final String host;
}
