/*
 * Closes and reopens every registered session socket with one-second pauses, reopening each with
 * its own send and receive timeouts, then sends a fixed three-byte frame that differs from the
 * passthrough one.
 */
package com.peldevo.station.prorocol;

public final class StartupSequenceTask implements Runnable {
    public final AR8030Utils utils;

    public StartupSequenceTask(AR8030Utils utils) {
        this.utils = utils;
    }

    @Override
    public final void run() {
        try {
            // 关闭所有socket
            for (SocketSender sendMgr : SessionRegistry.sessions.values()) {
                utils.arlinkSocketClose(sendMgr);
                Thread.sleep(1000);
                utils.arlinkSocketOpen(sendMgr, sendMgr.sendTimeout, sendMgr.recvTimeout);
                Thread.sleep(1000);
            }

            // 发送启动命令
            utils.sendFrame(33554454L, new byte[] {0, 1, 3}, 3);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
