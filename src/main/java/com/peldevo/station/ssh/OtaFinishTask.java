package com.peldevo.station.ssh;

/**
 * Posted by finish. The listener is read when this runs, so a start in between hands the result
 * to the new listener.
 */
public final class OtaFinishTask implements Runnable {

    @Override
    public final void run() {
        OtaWorker.OtaListener listener = OtaWorker.listener;
        if (listener != null) {
            listener.onFinish(success, message);
        }
    }

    public OtaFinishTask(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public final boolean success;
    public final String message;
}
