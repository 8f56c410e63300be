package app.bridge;

import com.peldevo.station.prorocol.AR8030VpnReader;

/**
 * Stops the tap reader and closes its interface, which also ends a read blocked on it.
 */
public final class VpnCloseTask implements Runnable {
    public final AR8030VpnReader reader;

    public VpnCloseTask(AR8030VpnReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.running = false;
        try {
            if (reader.tunInterface != null) reader.tunInterface.close();
        } catch (Exception e) {
            AR8030VpnReader.log.e("vpn close failed: " + e.getMessage());
        }
    }
}
