/*
 * Drops one RadioConfig from the shared pendingRadioRequests collection of an AR8030Utils when
 * run, and writes a warning only if something was actually removed and parse logging is switched
 * on.
 */
package com.peldevo.station.prorocol;

import app.bridge.RadioConfig;

/**
 * Removes a pending dispatch request that got no reply in time.
 */
public final class DispatchTimeoutTask implements Runnable {
    public final RadioConfig config;
    public final AR8030Utils utils;

    public DispatchTimeoutTask(AR8030Utils utils, RadioConfig config) {
        this.utils = utils;
        this.config = config;
    }

    @Override
    public final void run() {
        boolean remove;
        // The lock is the collection itself, so this removal cannot interleave with other code
        // that synchronizes on it; logging happens after the lock is released.
        synchronized (utils.pendingRadioRequests) {
            remove = utils.pendingRadioRequests.remove(this.config);
        }
        // remove is false when the config was already gone, so a late run logs nothing.
        if (remove && Constants.isShowAR8030ParseLog) {
            utils.logger.w("BB_SET_PRJ_DISPATCH timeout, auto dequeue: " + this.config.radioType + ", isRemote=" + this.config.enabled);
        }
    }
}
