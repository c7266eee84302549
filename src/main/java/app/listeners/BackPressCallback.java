/*
 * Handles the back button. A callback built with index 0 logs the splash-screen exit event,
 * passing the same string as name and value. Any other index ignores the press.
 */
package app.listeners;

import app.core.Analytics;
import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    public final int index;

    public BackPressCallback(boolean enabled, int index) {
        super(enabled);
        this.index = index;
    }

    /**
     * Has an empty body and is not called anywhere in this class.
     */
    private final void noOp() {
    }

    @Override
    public void handleOnBackPressed() {
        switch (index) {
            case 0:
                String string = "splash_screen_exit_backpress";
                Analytics.logEvent(string, string);
                break;
            default:
        }

    }
}
