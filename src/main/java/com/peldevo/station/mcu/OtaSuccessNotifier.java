/*
 * When run, signals onOTASuccess, with no data, to the listener reached through the upload task
 * helper's listenerRef.
 */
package com.peldevo.station.mcu;

import app.bridge.OtaUploadTask;

public final class OtaSuccessNotifier implements Runnable {

    public final OtaUploadTask task;

    public OtaSuccessNotifier(OtaUploadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.helper.listenerRef.get().onOTASuccess();
    }
}
