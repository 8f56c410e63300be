package app.bridge;

import com.peldevo.station.ssh.CleanOtaWorker;

// Polls every 2 s while pendingFinish is set; once the device answers again,
// clears the flag and calls finish(true, null).
public final class OtaRestartWatchdog implements Runnable {

    @Override
    public final void run() {
        while (CleanOtaWorker.pendingFinish) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Success is reported only when a probe answers; if pendingFinish is cleared
            // elsewhere, finish is never called.
            if (CleanOtaWorker.isDeviceReachable()) {
                CleanOtaWorker.pendingFinish = false;
                CleanOtaWorker.finish(true, null);
                return;
            }
        }
    }
}
