package com.peldevo.station.prorocol;

import java.lang.ref.WeakReference;

/**
 * Reports the same onLinked callback as LinkedNotifier to every live listener, from a status read.
 */
public final class StatusLinkedNotifier implements Runnable {
    public final AR8030Utils utils;
    public final int linkId;

    public StatusLinkedNotifier(AR8030Utils utils, int linkId) {
        this.utils = utils;
        this.linkId = linkId;
    }

    @Override
    public final void run() {
        for (WeakReference<ProtocolListener> mWeakListener : utils.listeners) {
            ProtocolListener listener = mWeakListener != null ? mWeakListener.get() : null;
            if (listener != null) {
                listener.onLinked(DEVICE_TYPE.TYPE_8030, linkId);
            }
        }
    }
}
