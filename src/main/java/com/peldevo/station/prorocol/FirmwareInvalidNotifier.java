/*
 * Reports one upgrade failure by calling onFail on the stored listener with a fixed
 * firmware-invalid message; it holds no other state.
 */
package com.peldevo.station.prorocol;

public final class FirmwareInvalidNotifier implements Runnable {
    public final UpgradeHelper.UpgradeListener listener;

    public FirmwareInvalidNotifier(UpgradeHelper.UpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onFail("AR8030 Firmware is invaild !!!");
    }
}
