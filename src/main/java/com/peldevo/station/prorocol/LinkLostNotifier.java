/*
 * Runnable that reports link lostId as lost, tagged TYPE_8030, to every listener still reachable
 * through utils.listeners; null entries and cleared references are skipped.
 */
package com.peldevo.station.prorocol;

import java.lang.ref.WeakReference;

public final class LinkLostNotifier implements Runnable {
    public final AR8030Utils utils;
    public final int lostId;

    public LinkLostNotifier(AR8030Utils utils, int lostId) {
        this.utils = utils;
        this.lostId = lostId;
    }

    @Override
    public final void run() {
        for (WeakReference<ProtocolListener> mWeakListener : utils.listeners) {
            ProtocolListener listener = mWeakListener != null ? mWeakListener.get() : null;
            if (listener != null) {
                listener.onLinkLost(DEVICE_TYPE.TYPE_8030, lostId);
            }
        }
    }
}
