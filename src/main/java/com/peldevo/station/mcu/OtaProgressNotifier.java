/*
 * When run, reports progress to the OTA helper's listener as a percentage of the helper's offset.
 */
package com.peldevo.station.mcu;

import app.bridge.OtaUploadTask;

public final class OtaProgressNotifier implements Runnable {

    public final OtaUploadTask task;
    public final int                progress;

    public OtaProgressNotifier(OtaUploadTask task, int progress) {
        this.task     = task;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // Division is done in double, then truncated: progress 333 over offset 1000 gives 33.3,
        // reported as 33.
        task.helper.listenerRef.get()
                .onOTAProgress((int) ((progress * 100.0) / task.helper.offset));
    }
}
