package com.peldevo.station.ssh;

public final class OtaCopyErrorTask implements Runnable {

    @Override
    public final void run() {
        // Uses the task's listener, because start never ran for this stream.
        OtaWorker.OtaListener listener = otaTask.listener;
        if (listener != null) {
            listener.onFinish(false, "copy ota file error");
        }
    }

    public OtaCopyErrorTask(OtaStreamTask otaTask) {
        this.otaTask = otaTask;
    }

    public final OtaStreamTask otaTask;
}
