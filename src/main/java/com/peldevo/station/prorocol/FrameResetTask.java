/*
 * Reopens the link socket of each session in SessionRegistry, closing it and opening it again with
 * the session's own send and receive timeouts, with a one-second pause after each step, then calls
 * setFrameChange(false). Any failure logs the message and calls clearFrameChanging, leaving later
 * sessions untouched.
 */
package com.peldevo.station.prorocol;

public final class FrameResetTask implements Runnable {
    public final AR8030Utils utils;

    public FrameResetTask(AR8030Utils ar8030Utils) {
        this.utils = ar8030Utils;
    }

    @Override
    public final void run() {
        try {
            for (SocketSender socketSender : SessionRegistry.sessions.values()) {
                this.utils.arlinkSocketClose(socketSender);
                Thread.sleep(1000);
                this.utils.arlinkSocketOpen(socketSender, socketSender.sendTimeout, socketSender.recvTimeout);
                Thread.sleep(1000);
            }
            this.utils.setFrameChange(false);
        } catch (Exception e) {
            this.utils.logger.e("resetFrameChange failed: " + e.getMessage());
            this.utils.clearFrameChanging();
        }
    }
}
