package app.bridge;

import com.peldevo.station.ssh.CleanOtaWorker;

/**
 * Creates the upgrade flag file on the device and starts
 * the OTA monitoring thread.
 */
public final class CleanOtaFlagTask implements Runnable {

    @Override
    public void run() {
        // 准备好shell界面
        CleanOtaWorker.session.openShell(CleanOtaWorker.handler, CleanOtaWorker.terminal);
        try {
            // Two seconds for the shell to open before the command is sent.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 设置升级标识
        CleanOtaWorker.otaDone = true;
        // otaDone is already true when the watchdog thread first runs.
        new Thread(new OtaCompletionWatchdog()).start();
        CleanOtaWorker.session.executeCommand(CleanOtaWorker.handler, CleanOtaWorker.terminal, null, "touch /tmp/upgrade_flag.txt");
    }
}
