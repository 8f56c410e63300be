/*
 * Contract for a terminal that records the latest prompt and all prompts so far.
 */
package com.peldevo.station.ssh;

public interface SshTerminalInterface {

    void clearAllPrompts();

    String getAllPrompts();

    String getPrompt();

    void setPrompt(String prompt);
}
