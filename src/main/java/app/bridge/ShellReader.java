/*
 * Turns raw shell output into whole lines and posts each one as a PromptUpdater to the given
 * handler, so the terminal is updated on that handler's thread.
 */
package app.bridge;

import android.os.Handler;

import com.peldevo.station.ssh.SshTerminalInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a shell channel's output and posts each complete line (CR dropped) to the terminal.
 */
public final class ShellReader implements Runnable {
    public final InputStream output;
    public final Handler handler;
    public final SshTerminalInterface terminal;

    public ShellReader(InputStream output, Handler handler, SshTerminalInterface terminal) {
        this.output = output;
        this.handler = handler;
        this.terminal = terminal;
    }

    @Override
    public void run() {
        StringBuilder line = new StringBuilder();
        byte[] buffer = new byte[1024];
        try {
            // Runs until read returns -1 or throws. Text after the last newline stays in line and
            // is not posted when the stream ends.
            for (int n; (n = output.read(buffer)) >= 0; ) {
                for (char c : new String(buffer, 0, n, StandardCharsets.UTF_8).toCharArray()) {
                    // For example, input "ok\r\nnext" posts "ok" and holds "next" until its
                    // newline arrives.
                    if (c == '\n') {
                        handler.post(new PromptUpdater(this, line.toString()));
                        line.setLength(0);
                    } else if (c != '\r') {
                        line.append(c);
                    }
                }
            }
        } catch (IOException ignored) {
            // the channel closed
        }
    }
}
