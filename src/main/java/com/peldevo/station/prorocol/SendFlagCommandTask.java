/*
 * Sends one one-byte frame through AR8030Utils when run, the byte being 1 if enable is true and 0
 * otherwise.
 */
package com.peldevo.station.prorocol;

public final class SendFlagCommandTask implements Runnable {
    public final boolean enable;
    public final AR8030Utils utils;

    public SendFlagCommandTask(AR8030Utils utils, boolean enable) {
        this.utils = utils;
        this.enable = enable;
    }

    @Override
    public final void run() {
        int value = this.enable ? 1 : 0;
        utils.sendFrame(33554448L, new byte[]{(byte) value}, 1);
    }
}
