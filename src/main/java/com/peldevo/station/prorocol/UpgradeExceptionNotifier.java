/*
 * Forwards only the stored exception's getMessage text to the listener's onFail, in the same way
 * as UpgradeErrorNotifier.
 */
package com.peldevo.station.prorocol;

public final class UpgradeExceptionNotifier implements Runnable {
    public final Exception exception;
    public final UpgradeHelper.UpgradeListener listener;

    public UpgradeExceptionNotifier(UpgradeHelper.UpgradeListener listener, Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // An exception with no message yields null here, which reaches onFail unchanged.
        this.listener.onFail(this.exception.getMessage());
    }
}
