/*
 * Posted by VersionWorker.finish on failure; on the main thread it hands the message to onError of
 * the listener current at run time.
 */
package com.peldevo.station.ssh;

public final class VersionErrorTask implements Runnable {

    @Override
    public final void run() {
        VersionWorker.OnVersionListener listener = VersionWorker.listener;
        if (listener != null) {
            listener.onError(message);
        }
    }

    public VersionErrorTask(String message) {
        this.message = message;
    }

    public final String message;
}
