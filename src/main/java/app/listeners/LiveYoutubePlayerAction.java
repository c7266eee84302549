/*
 * A Function0 callback for LiveYoutubePlayer whose action is picked by mode. Modes 0 and 2 show
 * the remove-ads popup, every other mode finishes the player, and each one returns
 * UnitValue.INSTANCE.
 */
package app.listeners;

import app.primitives.UnitValue;
import app.ui.RemoveAdsUtils;
import kotlin.jvm.functions.Function0;
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer;

public final class LiveYoutubePlayerAction implements Function0 {
    public final LiveYoutubePlayer player;
    public final int mode;

    public LiveYoutubePlayerAction(LiveYoutubePlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        UnitValue unit = UnitValue.INSTANCE;
        LiveYoutubePlayer player = this.player;
        switch (mode) {
            case 0: {
                LiveYoutubePlayer.Companion companion = LiveYoutubePlayer.Companion;
                // The popup gets a new mode 4 action as its callback, so invoking that callback
                // finishes the player.
                RemoveAdsUtils.showRemoveAdsPopup(player, new LiveYoutubePlayerAction(player, 4));
                return unit;
            }
            case 1: {
                LiveYoutubePlayer.Companion companion = LiveYoutubePlayer.Companion;
                player.finish();
                return unit;
            }
            case 2: {
                LiveYoutubePlayer.Companion companion2 = LiveYoutubePlayer.Companion;
                // Same as mode 0, but the callback is built with mode 5, which falls to the
                // default branch and also finishes the player.
                RemoveAdsUtils.showRemoveAdsPopup(player, new LiveYoutubePlayerAction(player, 5));
                return unit;
            }
            case 3: {
                LiveYoutubePlayer.Companion companion3 = LiveYoutubePlayer.Companion;
                player.finish();
                return unit;
            }
            case 4: {
                LiveYoutubePlayer.Companion companion4 = LiveYoutubePlayer.Companion;
                player.finish();
                return unit;
            }
            // Covers mode 5 and any unlisted value; like modes 1, 3 and 4, it only finishes the
            // player.
            default: {
                LiveYoutubePlayer.Companion companion5 = LiveYoutubePlayer.Companion;
                player.finish();
                return unit;
            }
        }
    }
}
