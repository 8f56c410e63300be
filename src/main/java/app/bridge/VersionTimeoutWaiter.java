package app.bridge;

import com.peldevo.station.ssh.VersionWorker;

/** Waits up to 20 seconds for version read, then times out if not done. */
public final class VersionTimeoutWaiter implements Runnable {

    @Override
    public void run() {
        synchronized (VersionWorker.versionLock) {
            try {
                // A notify on versionLock ends the wait early; any wake-up with
                // isWaitingForVersionDone still set counts as a timeout.
                VersionWorker.versionLock.wait(20 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (VersionWorker.isWaitingForVersionDone)
            VersionWorker.finish(false, "read version time out");
    }
}
