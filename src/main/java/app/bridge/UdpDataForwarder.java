/*
 * The UDP counterpart of BluetoothDataForwarder: the first len bytes of each datagram are copied
 * and queued to the TTY via writePacket with 0.
 */
package app.bridge;

import com.peldevo.station.tty.TtyManager;
import com.peldevo.station.udp.UdpController;

import java.util.Arrays;

/**
 * Writes what the UDP peer sends to the TTY.
 */
public final class UdpDataForwarder extends UdpController.SimpleUdpListener {
    public final TtyManager manager;

    public UdpDataForwarder(TtyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDataReceived(byte[] data, int len) {
        manager.writePacket(Arrays.copyOf(data, len), 0);
    }
}
