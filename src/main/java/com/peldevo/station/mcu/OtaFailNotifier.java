/*
 * When run, hands the stored failure reason to onOTAFail on the listener that the OTA helper's
 * listenerRef currently refers to.
 */
package com.peldevo.station.mcu;

public final class OtaFailNotifier implements Runnable {

    public final McuOtaHelper helper;
    public final String                   reason;

    public OtaFailNotifier(McuOtaHelper helper, String reason) {
        this.helper = helper;
        this.reason = reason;
    }

    @Override
    public final void run() {
        helper.listenerRef.get().onOTAFail(reason);
    }
}
