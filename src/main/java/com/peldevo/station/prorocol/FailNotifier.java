/*
 * Runnable that reports an upgrade failure to the listener as the exception's message, which can
 * be null.
 */
package com.peldevo.station.prorocol;

public final class FailNotifier implements Runnable {
    public final UpgradeHelper.UpgradeListener listener;
    public final Exception error;

    public FailNotifier(UpgradeHelper.UpgradeListener listener, Exception error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        listener.onFail(error.getMessage());
    }
}
