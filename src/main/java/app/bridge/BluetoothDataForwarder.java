/*
 * Bridges Bluetooth SPP input to the TTY link, one queued write per received chunk.
 */
package app.bridge;

import com.peldevo.station.bluetooth.BluetoothSppManager;
import com.peldevo.station.tty.TtyManager;

import java.util.Arrays;

/**
 * Writes what the Bluetooth SPP peer sends to the TTY.
 */
public final class BluetoothDataForwarder extends BluetoothSppManager.SimpleBluetoothSppListener {
    public final TtyManager manager;

    public BluetoothDataForwarder(TtyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDataReceived(byte[] data, int length) {
        // The copy keeps only the first length bytes, so nothing in data past length is sent.
        manager.writePacket(Arrays.copyOf(data, length), 0);
    }
}
