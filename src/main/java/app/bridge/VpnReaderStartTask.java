/*
 * Sets running, the flag VpnCloseTask clears, before entering runVpn. Any exception ending runVpn
 * is logged, not rethrown, so the thread just ends.
 */
package app.bridge;

import com.peldevo.station.prorocol.AR8030VpnReader;

/**
 * Runs the tap reader on this thread until it stops.
 */
public final class VpnReaderStartTask implements Runnable {
    public final AR8030VpnReader reader;

    public VpnReaderStartTask(AR8030VpnReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.running = true;
        try {
            AR8030VpnReader.runVpn(reader);
        } catch (Exception e) {
            AR8030VpnReader.log.e("vpn reader stopped: " + e.getMessage());
        }
    }
}
