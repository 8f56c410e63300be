/*
 * Runnable that calls onStart on the listener given at construction.
 */
package com.peldevo.station.prorocol;

public final class StartNotifier implements Runnable {
    public final UpgradeHelper.UpgradeListener listener;

    public StartNotifier(UpgradeHelper.UpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onStart();
    }
}
