package app.bridge;

import com.peldevo.station.ssh.OtaWorker;

/**
 * Polls the terminal output for the end of the firmware transfer
 * (finished or failed). Then unmounts the local directory and, if it
 * finished, executes the image installation command and monitors for
 * upgrade completion ("Upgrade image done").
 */
public final class OtaCompletionPoller implements Runnable {

    @Override
    public void run() {
        while (OtaWorker.uploadDone) {
            // Failure markers end the wait the same way as success; after a failure the job ends
            // failed instead of running the install command.
            if (OtaWorker.terminal.getAllPrompts().contains("send file finished")
                    || OtaWorker.terminal.getAllPrompts().contains("open bb socket failed")
                    || OtaWorker.terminal.getAllPrompts().contains("send header failed")
                    || OtaWorker.terminal.getAllPrompts().contains("send file failed")) {
                // 文件传输结束了
                OtaWorker.uploadDone = false;
                // With uploadDone cleared this block runs once; the one-second pause follows the
                // unmount.
                OtaWorker.session.executeCommand(OtaWorker.handler, OtaWorker.terminal, null, "umount -l /local/");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!OtaWorker.terminal.getAllPrompts().contains("send file finished")) {
                    OtaWorker.finish(false, "send file failed");
                    return;
                }

                // 开启软件启动一个额外的监听升级完成的线程
                OtaWorker.finishPending = true;
                // finishPending must be true before this thread starts, since it polls only while
                // the flag is set.
                new Thread(new UpgradeDonePoller()).start();
                // 执行升级命令
                OtaWorker.session.executeCommand(OtaWorker.handler, OtaWorker.terminal, null, "artosyn_upgrade /tmp/artosyn-upgrade-sirius-0.0.0.1.img");
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
