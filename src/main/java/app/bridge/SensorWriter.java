/*
 * Does the same job for SensorDevice as the MCU writer. One loop waits on sendQueue's monitor
 * while the queue is empty or the connection is down, then polls a packet. It writes the packet's
 * bytes to SensorDevice.outputStream under the SensorDevice.class lock.
 */
package app.bridge;

import com.peldevo.station.chuanyun.DevicePacket;
import com.peldevo.station.chuanyun.SensorDevice;

import java.io.IOException;

/**
 * Sends the packets in SensorDevice.sendQueue while SensorDevice.online is true, and clears
 * writerStarted when it stops.
 */
public final class SensorWriter implements Runnable {
    public final SensorDevice device;

    public SensorWriter(SensorDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        DevicePacket packet;

        // online is rechecked only between packets or after a wakeup, so a thread blocked in wait
        // stays there until it is notified.
        while (SensorDevice.online) {
            synchronized (SensorDevice.sendQueue) {
                if (SensorDevice.sendQueue.isEmpty() || !device.isConnectionAlive()) {
                    try {
                        SensorDevice.sendQueue.wait();
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Polled after at most one wait, so the queue may still be empty here; a null
                // result is skipped below.
                packet = SensorDevice.sendQueue.poll();
            }

            if (packet != null) {
                if (SensorDevice.isShowLog) {
                    SensorDevice.logger.d("write device packet: " + packet);
                }

                byte[] bytes = packet.toBytes();
                if (bytes != null) {
                    synchronized (SensorDevice.class) {
                        int bytesLength = bytes.length;

                        if (SensorDevice.isShowLog) {
                            StringBuilder builder = new StringBuilder(bytesLength * 3);
                            for (int i = 0; i < bytesLength; i += 1) {
                                builder.append(String.format("%02X ", bytes[i]));
                            }
                            SensorDevice.logger.d("write: " + builder.toString());
                        }

                        try {
                            SensorDevice.outputStream.write(bytes);
                            // Sleeping inside the lock spaces writes at least 200 ms apart.
                            Thread.sleep(200);
                        }
                        catch (IOException | InterruptedException e) {
                            // A failed write is logged and the packet is dropped, not re-queued;
                            // the loop then continues.
                            SensorDevice.logger.w("socket write fail");
                            SensorDevice.logger.w(e.getMessage());
                        }
                    }
                }
            }
        }

        SensorDevice.writerStarted = false;
    }
}
