/*
 * Runnable that reports a finished config JSON write for a TYPE_8030 device, with its remote flag,
 * to every listener still reachable through utils.listeners.
 */
package com.peldevo.station.prorocol;

import java.lang.ref.WeakReference;

public final class SetConfigJsonNotifier implements Runnable {
    public final AR8030Utils utils;
    public final boolean remote;

    public SetConfigJsonNotifier(AR8030Utils utils, boolean remote) {
        this.utils = utils;
        this.remote = remote;
    }

    @Override
    public final void run() {
        // Null entries and references cleared by the garbage collector are skipped.
        for (WeakReference<ProtocolListener> mWeakListener : utils.listeners) {
            ProtocolListener listener = mWeakListener != null ? mWeakListener.get() : null;
            if (listener != null) {
                // The result is always passed as true; only the remote flag varies.
                listener.onSetConfigJson(true, DEVICE_TYPE.TYPE_8030, remote);
            }
        }
    }
}
