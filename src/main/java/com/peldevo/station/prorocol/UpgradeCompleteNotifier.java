/*
 * Signals a finished upgrade by calling onComplete on the stored listener; no data is carried with
 * it.
 */
package com.peldevo.station.prorocol;

public final class UpgradeCompleteNotifier implements Runnable {
    public final UpgradeHelper.UpgradeListener listener;

    public UpgradeCompleteNotifier(UpgradeHelper.UpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onComplete();
    }
}
