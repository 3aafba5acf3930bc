package net.duohuo.core.eventbus;

/**
 * Override doInUI. The base does nothing and returns false.
 */
public class OnEventListener {
    /** Runs on the main thread when the event is fired. */
    public boolean doInUI(Event event) {
        return false;
    }
}
