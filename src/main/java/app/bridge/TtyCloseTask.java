package app.bridge;

import com.peldevo.station.tty.TtyManager;

/**
 * Closes the TTY and drops its streams and pending writes; the notify lets TtyWriteTask see that the
 * link is offline and end.
 */
public final class TtyCloseTask implements Runnable {
    public final TtyManager manager;

    public TtyCloseTask(TtyManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.serialPort != null) {
            manager.serialPort.close();
            manager.serialPort = null;
        }
        TtyManager.inputStream = null;
        TtyManager.outputStream = null;
        synchronized (TtyManager.writeQueue) {
            TtyManager.writeQueue.clear();
            TtyManager.writeQueue.notify();
        }
    }
}
