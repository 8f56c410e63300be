/*
 * Keeps one SocketSender per device id and type in a static map keyed "deviceId_type": device 2
 * with type 1 becomes "2_1". Both lookups synchronise on the class.
 */
package com.peldevo.station.prorocol;

import androidx.core.util.Pair;

import java.util.HashMap;

public abstract class SessionRegistry {
    public static final HashMap<String, SocketSender> sessions = new HashMap<>(8);
    public static final HashMap<String, Pair<Integer, Integer>> pairs = new HashMap<>(0);

    public static synchronized SocketSender getSession(int deviceId, boolean slotMode) {
        int type;
        if (slotMode) {
            type = AR8030Utils.defaultSlotMode;
        } else {
            type = AR8030Utils.defaultChannelMode;
        }

        String key = deviceId + "_" + type;
        return sessions.get(key);
    }

    public static synchronized SocketSender getOrCreateSession(int deviceId, int type, boolean slotMode, AR8030VpnReader.OnReadListener readListener) {
        String key = deviceId + "_" + type;
        // An existing session is returned unchanged, so a later call's slotMode and readListener
        // are ignored for that key.
        if (sessions.containsKey(key)) {
            return sessions.get(key);
        }

        // ethMode is true only for the default slot type. A null entry in pairs makes SocketSender
        // use its default timeouts.
        SocketSender session = new SocketSender(deviceId, type, type == AR8030Utils.defaultSlotMode, slotMode, pairs.get(deviceId + "_" + type), readListener);
        sessions.put(key, session);
        return session;
    }
}
