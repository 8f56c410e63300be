/*
 * Calls VersionWorker.sendVersionCommand; VersionConnectionListener runs this task on its own
 * thread.
 */
package app.bridge;

import com.peldevo.station.ssh.VersionWorker;

/** Runs the version read. */
public final class VersionReadTask implements Runnable {

    @Override
    public void run() {
        VersionWorker.sendVersionCommand();
    }
}
