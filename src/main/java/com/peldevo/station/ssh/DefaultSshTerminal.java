/*
 * Holds the latest prompt and a running log of all prompts from an SSH session, and hands each new
 * prompt to an optional listener.
 */
package com.peldevo.station.ssh;

public class DefaultSshTerminal implements SshTerminalInterface {

    public String prompt = "";
    public String allPrompts = "";

    public DefaultSshTerminal() {
    }

    public DefaultSshTerminal(SshPromptListener sshPromptListener) {
        promptListener = sshPromptListener;
    }

    @Override
    public void clearAllPrompts() {
        allPrompts = "";
    }

    @Override
    public String getAllPrompts() {
        return allPrompts;
    }

    @Override
    public String getPrompt() {
        return prompt;
    }

    /**
     * Null is dropped. Otherwise both fields are updated before the listener runs, so the listener
     * can read the new line. Each prompt is added behind a newline: prompts a then b leave a
     * newline, a, a newline, b.
     */
    @Override
    public void setPrompt(String prompt) {
        if (prompt != null) {
            this.prompt = prompt;
            allPrompts += "\n" + prompt;
            if (promptListener != null) {
                promptListener.onPrompt(prompt);
            }
        }
    }

    public SshPromptListener promptListener;

    public interface SshPromptListener {
        void onPrompt(String prompt);
    }
}
