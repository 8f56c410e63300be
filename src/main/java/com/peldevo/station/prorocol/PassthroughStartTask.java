/*
 * Restarts every registered session socket with one device id and config flag, then sends one
 * fixed three-byte frame. Each session is closed, paused one second, reopened and paused again, so
 * a run takes about two seconds per session.
 */
package com.peldevo.station.prorocol;

public final class PassthroughStartTask implements Runnable {
    public final AR8030Utils utils;
    public final int deviceId;
    public final int configFlag;

    public PassthroughStartTask(AR8030Utils utils, int deviceId, int configFlag) {
        this.utils = utils;
        this.deviceId = deviceId;
        this.configFlag = configFlag;
    }

    @Override
    public final void run() {
        try {
            // 关闭所有socket
            for (SocketSender sendMgr : SessionRegistry.sessions.values()) {
                utils.arlinkSocketClose(sendMgr);
                Thread.sleep(1000);
                utils.arlinkSocketOpen(sendMgr, deviceId, configFlag);
                Thread.sleep(1000);
            }

            // 发送启动穿透命令
            utils.sendFrame(33554454L, new byte[] {0, 1, 5}, 3);
        } catch (InterruptedException e) {
            // An interrupt skips the remaining sessions and the frame, and surfaces as an
            // unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
