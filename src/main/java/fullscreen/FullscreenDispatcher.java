/*
 * Forwards fullscreen enter and exit requests to each entry in the player view's a list, in list
 * order. Both methods throw IllegalStateException when that list is empty, so at least one entry
 * must be registered before either is called.
 */
package fullscreen;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ads.DispatchLambda;

import java.util.ArrayList;

public final class FullscreenDispatcher {
    public final YouTubePlayerView playerView;

    public FullscreenDispatcher(YouTubePlayerView youTubePlayerView) {
        this.playerView = youTubePlayerView;
    }

    public final void enterFullscreen(View view, DispatchLambda callback) {
        // The list is read from the player view on each call, so entries added later reach the
        // next call.
        ArrayList arrayList = this.playerView.a;
        if (arrayList.isEmpty()) {
            throw new IllegalStateException("To enter fullscreen you need to first register a FullscreenListener.");
        }
        for (FullscreenDispatcher fullscreenDispatcher : (ArrayList<FullscreenDispatcher>) arrayList) {
            fullscreenDispatcher.enterFullscreen(view, callback);
        }
    }

    public final void exitFullscreen() {
        ArrayList arrayList = this.playerView.a;
        if (arrayList.isEmpty()) {
            throw new IllegalStateException("To enter fullscreen you need to first register a FullscreenListener.");
        }
        for (FullscreenDispatcher fullscreenDispatcher : (ArrayList<FullscreenDispatcher>) arrayList) {
            fullscreenDispatcher.exitFullscreen();
        }
    }
}
