package com.peldevo.station.prorocol;

import java.lang.ref.WeakReference;

/**
 * Forwards the config JSON and its remote flag to every live listener. Null entries and cleared
 * references are skipped.
 */
public final class ConfigJsonNotifier implements Runnable {
    public final AR8030Utils utils;
    public final String configJson;
    public final boolean remote;

    public ConfigJsonNotifier(AR8030Utils utils, String configJson, boolean remote) {
        this.utils = utils;
        this.configJson = configJson;
        this.remote = remote;
    }

    @Override
    public final void run() {
        for (WeakReference<ProtocolListener> mWeakListener : utils.listeners) {
            ProtocolListener listener = mWeakListener != null ? mWeakListener.get() : null;
            if (listener != null) {
                listener.onConfigJson(configJson, DEVICE_TYPE.TYPE_8030, remote);
            }
        }
    }
}
