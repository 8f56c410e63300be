/*
 * Runs the same close, wait, reopen, wait cycle over each SessionRegistry session, one second per
 * pause, but arlinkSocketOpen gets frameIndex and frameTotal where FrameResetTask passes the
 * session's timeouts; afterwards setFrameChange(true). A failure logs, calls clearFrameChanging
 * and skips the remaining sessions.
 */
package com.peldevo.station.prorocol;

public final class FrameTotalsTask implements Runnable {
    public final int frameIndex;
    public final int frameTotal;
    public final AR8030Utils utils;

    public FrameTotalsTask(AR8030Utils ar8030Utils, int frameIndex, int frameTotal) {
        this.utils = ar8030Utils;
        this.frameIndex = frameIndex;
        this.frameTotal = frameTotal;
    }

    @Override
    public final void run() {
        try {
            for (SocketSender socketSender : SessionRegistry.sessions.values()) {
                this.utils.arlinkSocketClose(socketSender);
                Thread.sleep(1000);
                this.utils.arlinkSocketOpen(socketSender, this.frameIndex, this.frameTotal);
                Thread.sleep(1000);
            }
            this.utils.setFrameChange(true);
        } catch (Exception e) {
            this.utils.logger.e("setFrameChange failed: " + e.getMessage());
            this.utils.clearFrameChanging();
        }
    }
}
