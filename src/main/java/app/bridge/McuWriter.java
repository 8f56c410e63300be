/*
 * Single consumer of McuManager.packetQueue. It waits on the queue's monitor until woken, polls
 * one packet and writes its bytes to McuManager.outputStream, which McuReader sets when the port
 * opens. initDone stays true while this loop runs, and McuReconnectListener checks it before
 * starting another writer.
 */
package app.bridge;

import com.peldevo.station.mcu.McuManager;
import com.peldevo.station.mcu.McuPacket;

import java.io.IOException;

public final class McuWriter implements Runnable {
    public final McuManager manager;

    public McuWriter(McuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        McuManager.initDone = true;

        while (McuManager.online) {
            McuPacket packet = null;

            synchronized (McuManager.packetQueue) {
                // This is a single wait, not a loop: after any notify or interrupt, only emptiness
                // is rechecked before polling.
                if (McuManager.packetQueue.isEmpty() || !manager.isConnectionAlive()) {
                    try {
                        McuManager.packetQueue.wait();
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (!McuManager.packetQueue.isEmpty()) {
                    packet = McuManager.packetQueue.poll();
                }
            }

            if (packet != null) {
                if (McuManager.isShowLog) {
                    McuManager.logger.d("write mcu packet: " + packet);
                }

                byte[] bytes = packet.toBytes();
                if (bytes != null) {
                    // The write and the 200 ms sleep after it both hold the McuManager.class lock,
                    // so packets go out at least 200 ms apart.
                    synchronized (McuManager.class) {
                        int bytesLength = bytes.length;

                        if (McuManager.isShowLog) {
                            StringBuilder builder = new StringBuilder(bytesLength * 3);
                            for (int i = 0; i < bytesLength; i += 1) {
                                builder.append(String.format("%02X ", bytes[i]));
                            }
                            McuManager.logger.d("write: " + builder.toString());
                        }

                        try {
                            McuManager.outputStream.write(bytes);
                            Thread.sleep(200);
                        }
                        catch (IOException | InterruptedException e) {
                            McuManager.logger.w("mcu write fail");
                            McuManager.logger.w(e.getMessage());
                        }
                    }
                }
            }
        }

        // Cleared once online turns false, so a later reconnect can start a new writer.
        McuManager.initDone = false;
    }
}
