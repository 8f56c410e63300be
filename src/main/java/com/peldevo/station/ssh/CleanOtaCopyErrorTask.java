package com.peldevo.station.ssh;

public final class CleanOtaCopyErrorTask implements Runnable {

    @Override
    public final void run() {
        // Uses the task's listener: start never ran, so the static one isn't set for this run.
        CleanOtaWorker.CleanOtaListener listener = otaTask.listener;
        if (listener != null) {
            listener.onFinish(false, "copy ota file error");
        }
    }

    public CleanOtaCopyErrorTask(CleanOtaStreamTask otaTask) {
        this.otaTask = otaTask;
    }

    public final CleanOtaStreamTask otaTask;
}
