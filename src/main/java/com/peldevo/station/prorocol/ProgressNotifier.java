/*
 * Runnable that passes one progress value to the listener's onProcess, always with a count of 5.
 */
package com.peldevo.station.prorocol;

public final class ProgressNotifier implements Runnable {
    public final UpgradeHelper.UpgradeListener listener;
    public final int progress;

    public ProgressNotifier(UpgradeHelper.UpgradeListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        listener.onProcess(progress, 5);
    }
}
