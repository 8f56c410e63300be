/*
 * Waits on the monitor of writeQueue for packets queued elsewhere and writes each one to
 * TtyManager.outputStream, one at a time and outside the lock.
 */
package app.bridge;

import com.peldevo.station.tty.TtyManager;

import java.io.IOException;

/**
 * Sole consumer of TtyManager.writeQueue while online; writerStarted stays set while it runs so that
 * no second writer starts.
 */
public final class TtyWriteTask implements Runnable {
    public final TtyManager manager;

    public TtyWriteTask(TtyManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        TtyManager.writerStarted = true;
        while (TtyManager.online) {
            byte[] data = null;
            synchronized (TtyManager.writeQueue) {
                // Waits while the queue is empty or the link is down. After any wake it takes at
                // most one packet and loops.
                if (TtyManager.writeQueue.isEmpty() || !manager.isConnectionAlive()) {
                    try {
                        TtyManager.writeQueue.wait();
                    } catch (InterruptedException e) {
                        // Interruption ends the writer, and writerStarted is cleared below.
                        break;
                    }
                }
                if (!TtyManager.writeQueue.isEmpty()) data = TtyManager.writeQueue.poll();
            }
            // A packet polled while outputStream is null is dropped.
            if (data != null && TtyManager.outputStream != null) {
                try {
                    TtyManager.outputStream.write(data);
                } catch (IOException e) {
                    // A failed write is logged, its packet is lost, and the loop goes on.
                    TtyManager.logger.w("tty write fail: " + e.getMessage());
                }
            }
        }
        TtyManager.writerStarted = false;
    }
}
