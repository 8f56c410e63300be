/*
 * When run, signals onOTAStart to the listener reached through the task helper's listenerRef; it
 * carries no data.
 */
package com.peldevo.station.mcu;

import app.bridge.OtaUploadTask;

public final class OtaStartNotifier implements Runnable {

    public final OtaUploadTask task;

    public OtaStartNotifier(OtaUploadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.helper.listenerRef.get().onOTAStart();
    }
}
