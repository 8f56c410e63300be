package app.bridge;

import com.peldevo.station.ssh.CleanOtaRebootTask;
import com.peldevo.station.ssh.CleanOtaWorker;

// Polls every 2 s while otaDone is set. Once the device no longer answers,
// clears the flag, posts CleanOtaRebootTask on the worker's handler and
// starts CleanOtaStartTask on a new thread.
public final class OtaCompletionWatchdog implements Runnable {

    @Override
    public final void run() {
        // Exits without acting once otaDone is cleared elsewhere; each probe runs only after the 2
        // s sleep.
        while (CleanOtaWorker.otaDone) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!CleanOtaWorker.isDeviceReachable()) {
                // Cleared before the follow-up steps so no other pass of this loop repeats them.
                CleanOtaWorker.otaDone = false;
                CleanOtaWorker.handler.post(new CleanOtaRebootTask());
                new Thread(new CleanOtaStartTask()).start();
                return;
            }
        }
    }
}
