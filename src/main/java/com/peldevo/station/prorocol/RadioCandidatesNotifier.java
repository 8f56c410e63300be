/*
 * Passes the outcome of a CANDIDATES radio call to the listeners in utils.listeners through
 * onSetRadio, with TYPE_8030, the result flag, packet.sta and its errorCodeToString text, and the
 * remote flag.
 */
package com.peldevo.station.prorocol;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class RadioCandidatesNotifier implements Runnable {
    public final boolean result;
    public final boolean remote;
    public final AR8030Utils.UsbPacket packet;
    public final AR8030Utils utils;

    public RadioCandidatesNotifier(AR8030Utils ar8030Utils, boolean result, AR8030Utils.UsbPacket packet, boolean remote) {
        this.utils = ar8030Utils;
        this.result = result;
        this.packet = packet;
        this.remote = remote;
    }

    @Override
    public final void run() {
        ArrayList listeners = this.utils.listeners;
        int size = listeners.size();
        for (int index = 0; index < size; index++) {
            Reference reference = (WeakReference) listeners.get(index);
            // A cleared weak reference yields null here and that slot is simply skipped; the list
            // itself is not pruned.
            ProtocolListener listener = reference != null ? (ProtocolListener) reference.get() : null;
            if (listener != null) {
                listener.onSetRadio(DEVICE_TYPE.TYPE_8030, RADIO_TYPE.CANDIDATES, this.result, this.packet.sta, AR8030Utils.errorCodeToString(this.packet.sta), this.remote);
            }
        }
    }
}
