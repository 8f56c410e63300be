package app.bridge;

import com.peldevo.station.ssh.CleanOtaWorker;

/** Starts the thread that watches for the upgrade to finish. */
public final class CleanOtaStartTask implements Runnable {

    @Override
    public void run() {
        // 开启软件启动一个额外的监听升级完成的线程
        CleanOtaWorker.pendingFinish = true;
        // pendingFinish is already true when the watchdog thread first runs.
        new Thread(new OtaRestartWatchdog()).start();
    }
}
