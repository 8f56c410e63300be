package app.bridge;

import com.peldevo.station.ssh.OtaWorker;

/**
 * Polls the terminal output for "Upgrade image done", which
 * indicates the firmware upgrade has completed.
 */
public final class UpgradeDonePoller implements Runnable {

    @Override
    public void run() {
        while (OtaWorker.finishPending) {
            // 检测升级完成的标识
            if (OtaWorker.terminal.getAllPrompts().contains("Upgrade image done")) {
                // Cleared first so finish runs once; getAllPrompts keeps all output, so the marker
                // stays found.
                OtaWorker.finishPending = false;
                OtaWorker.finish(true, null);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
