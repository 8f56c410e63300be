/*
 * Reports an upgrade error by passing the stored exception's getMessage text to the listener's
 * onFail; the exception object itself is not forwarded.
 */
package com.peldevo.station.prorocol;

public final class UpgradeErrorNotifier implements Runnable {
    public final Exception exception;
    public final UpgradeHelper.UpgradeListener listener;

    public UpgradeErrorNotifier(UpgradeHelper.UpgradeListener listener, Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // getMessage returns null for an exception built without a message, and that null is
        // handed to onFail as is.
        this.listener.onFail(this.exception.getMessage());
    }
}
