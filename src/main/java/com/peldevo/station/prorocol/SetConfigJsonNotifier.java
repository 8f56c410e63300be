package com.peldevo.station.prorocol;

import java.lang.ref.WeakReference;

public final class SetConfigJsonNotifier implements Runnable {
    public final AR8030Utils utils;
    public final boolean success;

    public SetConfigJsonNotifier(AR8030Utils utils, boolean success) {
        this.utils = utils;
        this.success = success;
    }

    @Override
    public final void run() {
        for (WeakReference<ProtocolListener> mWeakListener : utils.listeners) {
            ProtocolListener listener = mWeakListener != null ? mWeakListener.get() : null;
            if (listener != null) {
                // configNow is always passed as true; only the success flag varies.
                listener.onSetConfigJson(true, DEVICE_TYPE.TYPE_8030, success);
            }
        }
    }
}
