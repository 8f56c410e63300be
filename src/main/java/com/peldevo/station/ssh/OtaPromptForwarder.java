/*
 * Sends each prompt the OTA terminal records to onMessage of the current OtaWorker listener, and
 * skips it while no listener is set.
 */
package com.peldevo.station.ssh;

public final class OtaPromptForwarder implements DefaultSshTerminal.SshPromptListener {

    @Override
    public final void onPrompt(String prompt) {
        OtaWorker.OtaListener listener = OtaWorker.listener;
        if (listener != null) {
            listener.onMessage(prompt);
        }
    }

    public OtaPromptForwarder() {
    }
}
