/*
 * Polls every 2 s while CleanOtaWorker.rebooting is set. Once the device answers, it clears the
 * flag and starts CleanOtaReconnectTask on a new thread to resume the upload.
 */
package app.bridge;

import com.peldevo.station.ssh.CleanOtaWorker;

/** Polls until the device is reachable again. */
public final class CleanOtaConnectWaiter implements Runnable {

    @Override
    public void run() {
        while (CleanOtaWorker.rebooting) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (CleanOtaWorker.isDeviceReachable()) {
                CleanOtaWorker.rebooting = false;
                // 重新启动一个线程继续上传文件
                new Thread(new CleanOtaReconnectTask()).start();
                break;
            }
        }
    }
}
