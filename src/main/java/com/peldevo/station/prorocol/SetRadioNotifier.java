/*
 * Reports the outcome of a setting described by a RadioConfig to each reachable listener via
 * onSetRadio. The radio type and the final flag are both read from the config when run, so no
 * separate remote field is kept, unlike the fixed-type notifiers.
 */
package com.peldevo.station.prorocol;

import app.bridge.RadioConfig;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SetRadioNotifier implements Runnable {
    public final boolean result;
    public final AR8030Utils.UsbPacket packet;
    public final RadioConfig config;
    public final AR8030Utils utils;

    public SetRadioNotifier(AR8030Utils utils, RadioConfig config, boolean result, AR8030Utils.UsbPacket packet) {
        this.utils = utils;
        this.config = config;
        this.result = result;
        this.packet = packet;
    }

    @Override
    public final void run() {
        ArrayList listeners = utils.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference weakReference = (WeakReference) listeners.get(i);
            // config.enabled fills the same argument position that the other notifiers fill with
            // their remote flag; sta and its errorCodeToString text come from the packet.
            if (!(weakReference == null || weakReference.get() == null)) {
                ((ProtocolListener) weakReference.get()).onSetRadio(DEVICE_TYPE.TYPE_8030, config.radioType, result, packet.sta, AR8030Utils.errorCodeToString(packet.sta), config.enabled);
            }
        }
    }
}
