package com.peldevo.station.ssh;

/**
 * Runs start on its own thread, because it may connect or upload right away.
 */
public final class OtaPathTask implements Runnable {

    @Override
    public final void run() {
        OtaWorker.start(host, filePath, listener);
    }

    public OtaPathTask(String host, String filePath, OtaWorker.OtaListener listener) {
        this.host = host;
        this.filePath = filePath;
        this.listener = listener;
    }

    public final String host;
    public final String filePath;
    public final OtaWorker.OtaListener listener;

}
