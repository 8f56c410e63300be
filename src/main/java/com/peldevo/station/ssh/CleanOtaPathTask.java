package com.peldevo.station.ssh;

/**
 * Keeps start off the caller's thread, since it can block in runCleanAndReboot.
 */
public final class CleanOtaPathTask implements Runnable {

    @Override
    public final void run() {
        CleanOtaWorker.start(host, filePath, listener);
    }

    public CleanOtaPathTask(String host, String filePath, CleanOtaWorker.CleanOtaListener listener) {
        this.host = host;
        this.filePath = filePath;
        this.listener = listener;
    }

    public final String host;
    public final String filePath;
    public final CleanOtaWorker.CleanOtaListener listener;

}
