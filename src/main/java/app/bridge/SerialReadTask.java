/*
 * Started once per connection attempt, it fills TtyManager's static streams, which TtyWriteTask
 * and TtyCloseTask also use, and reports each outcome to manager.reconnector.
 */
package app.bridge;

import androidx.core.util.Pair;

import com.peldevo.station.tty.ConnectedNotifier;
import com.peldevo.station.tty.IPassthrough;
import com.peldevo.station.tty.IPassthroughListener;
import com.peldevo.station.tty.TtyManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Opens the TTY and forwards every read to each passthrough (Bluetooth SPP, UDP) until end of stream
 * or an error; like McuReader it polls every 10 ms, and a loss while online goes to the reconnector.
 */
public final class SerialReadTask implements Runnable {
    public final TtyManager manager;

    public SerialReadTask(TtyManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // Any failure while opening the port or fetching its streams closes a half-opened
            // port. It is reported to the reconnector only while TtyManager.online, so a failure
            // after going offline stays silent.
            TtyManager.openSerialPort(manager);
            TtyManager.inputStream = manager.serialPort.getInputStream();
            TtyManager.outputStream = manager.serialPort.getOutputStream();
            manager.reconnector.onConnected();
        } catch (Exception e) {
            if (manager.serialPort != null) {
                manager.serialPort.close();
                manager.serialPort = null;
            }
            if (TtyManager.online) {
                TtyManager.logger.w("tty " + TtyManager.DEVICE_PATH + " connect failed: " + e.getMessage());
                manager.reconnector.onConnectFailed();
            }
            // Drops writes queued for the failed port and wakes a waiting TtyWriteTask so it
            // rechecks the link.
            synchronized (TtyManager.writeQueue) {
                TtyManager.writeQueue.clear();
                TtyManager.writeQueue.notify();
            }
            return;
        }
        try {
            TtyManager.mainHandler.post(new ConnectedNotifier(this));
            byte[] buffer = new byte[1024];
            while (true) {
                // available() is polled with a 10 ms sleep instead of blocking in read.
                if (TtyManager.inputStream.available() <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                int length = TtyManager.inputStream.read(buffer);
                // End of stream leaves the loop, and the finally block then reports the loss.
                if (length == -1) break;
                if (length == 0) continue;
                // Iterates a copy, so a change to passthroughs during the loop does not disturb
                // this pass. Each passthrough gets its own trimmed copy of the data.
                for (Pair<IPassthrough<?>, IPassthroughListener> passthrough : new ArrayList<>(manager.passthroughs)) {
                    passthrough.first.sendData(Arrays.copyOf(buffer, length), length);
                }
            }
        } catch (Exception e) {
            TtyManager.logger.w("tty exception: " + e.getMessage());
        } finally {
            // Every exit from the read loop, normal or by exception, counts as a lost connection
            // while online.
            if (TtyManager.online) {
                manager.reconnector.onLoseConnect();
                TtyManager.logger.w("tty lose connect");
            }
        }
    }
}
