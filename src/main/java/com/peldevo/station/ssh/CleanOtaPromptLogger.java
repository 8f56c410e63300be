/*
 * Prompt listener that CleanOtaWorker.start gives to the clean flow's terminal; each prompt
 * reaches it after the terminal has recorded it.
 */
package com.peldevo.station.ssh;

import com.peldevo.station.log.Logger;

public final class CleanOtaPromptLogger implements DefaultSshTerminal.SshPromptListener {

    @Override
    public final void onPrompt(String prompt) {
        Logger logger = CleanOtaWorker.logger;
    }

    public CleanOtaPromptLogger() {
    }
}
