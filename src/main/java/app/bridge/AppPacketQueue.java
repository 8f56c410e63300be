package app.bridge;

import com.peldevo.station.prorocol.ProtocolHelper;
import com.peldevo.station.prorocol.bean.AppT;
import com.peldevo.station.prorocol.entity.AppPacket;

import java.util.HashMap;

/**
 * Keeps the latest AppPacket per CMD; the sender thread applies the pending
 * packets to a copy of the AppT state and sends it.
 */
public final class AppPacketQueue {
    public final boolean running;
    public final AppT state;
    public final HashMap pending;        // CMD → AppPacket

    public AppPacketQueue(ProtocolHelper helper) {
        running = true;
        state = new AppT();
        pending = new HashMap<>(0);

        // Each queue starts exactly one sender thread, here in the constructor.
        new Thread(new AppCtlSenderLoop(this, helper)).start();
    }

    /**
     * LAT_LON → state.lat/lon = packet.value/value1;
     * then replaces pending[cmd] with the packet and wakes the sender thread.
     */
    public final void submit(AppPacket packet) {
        AppPacket.CMD cmd = packet.cmd;

        switch (cmd) {
            case LAT_LON:
                // LAT_LON is written into the live state, so every later snapshot keeps this
                // position even after the packet leaves pending.
                state.lat = (float) packet.value;
                state.lon = (float) packet.value1;
                break;
            default:
                break;
        }

        synchronized (pending) {
            AppPacket exist = (AppPacket) pending.get(cmd);
            if (exist != null) {
                // Only the latest packet per CMD is kept; an older one not yet applied is dropped.
                pending.remove(cmd);
            }
            pending.put(cmd, packet);
            // Wakes the single sender if it is waiting on an empty map.
            pending.notify();
        }
    }
}
