/*
 * Runnable that reaches the TtyManager through its owner's manager field and calls onGiveUpConnect
 * on every TtyListener still held by its weak reference. Collected entries are skipped, and the
 * list size is read once before the loop.
 */
package com.peldevo.station.tty;

import app.bridge.TtyReconnectListener;

import java.lang.ref.Reference;
import java.util.ArrayList;

/**
 * 连接失败（放弃重连）通知器。
 */
public final class GiveUpNotifier implements Runnable {
    public final TtyReconnectListener owner;

    public GiveUpNotifier(final TtyReconnectListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final ArrayList<Reference<TtyManager.TtyListener>> listeners = owner.manager.listeners;
        final int size = listeners.size();
        for (int i = 0; i < size; i++) {
            final Reference<TtyManager.TtyListener> ref = listeners.get(i);
            final TtyManager.TtyListener listener = ref.get();
            if (listener != null) {
                listener.onGiveUpConnect();
            }
        }
    }
}
