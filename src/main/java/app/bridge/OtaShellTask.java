package app.bridge;

import com.peldevo.station.ssh.OtaWorker;

/**
 * Opens the device shell and sends the OTA image, then starts
 * the poller that waits for the transfer to end.
 */
public final class OtaShellTask implements Runnable {

    @Override
    public void run() {
        // 准备好shell界面
        OtaWorker.session.openShell(OtaWorker.handler, OtaWorker.terminal);
        try {
            // Gives the shell two seconds to open; an interrupt only cuts the wait short.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 发送artosyn-upgrade-sirius-xxx.img文件
        OtaWorker.uploadDone = true;
        // The poller loops only while uploadDone is true, so the flag must be set before it
        // starts.
        new Thread(new OtaCompletionPoller()).start();
        OtaWorker.session.executeCommand(OtaWorker.handler, OtaWorker.terminal, null, "test_bb_transport -S /tmp/artosyn-upgrade-sirius-0.0.0.1.img");
    }
}
