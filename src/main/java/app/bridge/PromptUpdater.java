/*
 * Runnable that sets a prompt on the display's terminal while holding the terminal's monitor, so
 * the change is serialised with other code locking it.
 */
package app.bridge;

public final class PromptUpdater implements Runnable {
    public final ShellReader display;
    public final String prompt;

    public PromptUpdater(ShellReader display, String prompt) {
        this.display = display;
        this.prompt = prompt;
    }

    @Override
    public void run() {
        synchronized (display.terminal) {
            display.terminal.setPrompt(prompt);
        }
    }
}
