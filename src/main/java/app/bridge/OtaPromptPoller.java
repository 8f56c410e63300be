package app.bridge;

import android.text.TextUtils;

import com.peldevo.station.ssh.OtaWorker;

/**
 * Polls the terminal prompt to check MD5 integrity.
 * If the MD5 matches, starts the shell task that sends the image.
 * Otherwise retries the upload until the retry limit is reached.
 */
public final class OtaPromptPoller implements Runnable {

    @Override
    public void run() {
        while (OtaWorker.uploading) {
            String strPrompt = OtaWorker.terminal.getPrompt();
            OtaWorker.logger.d("prompt = " + strPrompt);
            // Checked once a second until uploading is cleared.
            if (!TextUtils.isEmpty(strPrompt) && strPrompt.endsWith("  /tmp/artosyn-upgrade-sirius-0.0.0.1.img")) {
                OtaWorker.uploading = false;
                // The prompt ends with two spaces and the image path, 41 characters, so removing
                // them leaves the hash text.
                String md5 = strPrompt.substring(0, strPrompt.length() - 41);
                if (!OtaWorker.md5.equals(md5)) {
                    OtaWorker.logger.d("md5不对，重新上传");
                    // Each mismatch bumps progress; at 5 the job fails instead of retrying.
                    OtaWorker.progress++;
                    if (OtaWorker.progress >= 5) {
                        OtaWorker.finish(false, "md5 error");
                        return;
                    }
                    new Thread(new OtaRetryTask()).start();
                    return;
                }
                // No return here: uploading is now false, so the loop ends after the next sleep.
                new Thread(new OtaShellTask()).start();
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
