package app.bridge;

import com.peldevo.station.mcu.McuManager;

/**
 * Closes the MCU serial port and drops its streams and pending packets; the notify lets McuWriter see
 * that the link is offline and end.
 */
public final class McuShutdownTask implements Runnable {
    public final McuManager manager;

    public McuShutdownTask(McuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.serialPort != null) {
            manager.serialPort.close();
            manager.serialPort = null;
        }
        McuManager.inputStream = null;
        McuManager.outputStream = null;
        synchronized (McuManager.packetQueue) {
            McuManager.packetQueue.clear();
            McuManager.packetQueue.notify();
        }
    }
}
