/*
 * Watches version-query output and ends the query on the first prompt containing "Version:".
 */
package com.peldevo.station.ssh;

public final class VersionPromptListener implements DefaultSshTerminal.SshPromptListener {

    @Override
    public final void onPrompt(String prompt) {
        if (!VersionWorker.isWaitingForVersionDone) {
            return;
        }
        if (prompt.contains("Version:")) {
            // The flag is cleared before threads waiting on versionLock are woken, so they and any
            // later prompts see the query as done. finish then receives every prompt collected
            // since the command was sent.
            VersionWorker.isWaitingForVersionDone = false;
            synchronized (VersionWorker.versionLock) {
                VersionWorker.versionLock.notifyAll();
            }
            VersionWorker.finish(true, VersionWorker.terminal.getAllPrompts());
        }
    }

    public VersionPromptListener() {
    }
}
