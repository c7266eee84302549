package app.player.control;

import android.view.View;

/**
 * Receives a {@link PlayerController} together with its view.
 */
public interface PlayerViewListener {
    /**
     * The view is passed next to the controller that owns it.
     */
    void onViewAttached(PlayerController controller, View view);
}
