/*
 * Runs a spotlight tour over a list of targets shown one at a time in a SpotlightView.
 * startSpotLight2 fades the overlay in, and its end listener turns up the first target.
 * finishTarget2 shrinks the current target; its end listener drops that target and starts the
 * next, or calls finishSpotLight, which fades the overlay out. The head of targets is the target
 * on screen. The view and activity are held weakly, so each step first checks that the view still
 * exists and otherwise stops quietly.
 */
package app.spotlight;

import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import app.net.BindingRef;
import target.SpotlightTarget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TourGuide {
    public ArrayList targets;
    public int currentIndex;
    public BindingRef tourGuideHandler;
    /**
     * Fade duration in milliseconds for the whole overlay; each target uses its own duration.
     */
    public long duration;
    public DecelerateInterpolator interpolator;
    /**
     * When false, taps on the overlay do not advance the tour.
     */
    public boolean finishOnClick;
    /**
     * Holds the Activity whose decor view the overlay is removed from at the end.
     */
    public WeakReference activityRef;
    public WeakReference spotlightRef;

    public static void startTarget2(TourGuide tourGuide) {
        try {
            ArrayList arrayList = tourGuide.targets;
            if (arrayList != null && arrayList.size() > 0 && tourGuide.getSpotlightView() != null) {
                SpotlightTarget spotlightTarget = (SpotlightTarget) tourGuide.targets.get(0);
                SpotlightView spotlightView = tourGuide.getSpotlightView();
                spotlightView.removeAllViews();
                spotlightView.addView(spotlightTarget.view);
                // Mode 3 makes the end listener do nothing, so the target stays lit until a tap
                // calls finishTarget2.
                spotlightView.turnUp2(spotlightTarget, new SpotlightAnimatorListener(spotlightTarget, 3));
            }
        } catch (Exception e10) {
            Log.e("Exception", "In Spotlight Library startTarget()=" + e10.getMessage());
        }
    }

    public final void finishSpotLight() {
        try {
            if (getSpotlightView() == null) {
                return;
            }
            SpotlightView spotlightView = getSpotlightView();
            // Mode 2 detaches the overlay and reports the finished tour once the fade-out ends.
            spotlightView.finishSpotLight2(this.duration, this.interpolator, new SpotlightAnimatorListener(this, 2));
        } catch (Exception e10) {
            Log.e("Exception", "In Spotlight Library finshSpotLight()=" + e10.getMessage());
        }
    }

    public final void finishTarget2() {
        try {
            ArrayList arrayList = this.targets;
            if (arrayList == null || arrayList.size() <= 0 || getSpotlightView() == null) {
                return;
            }
            // Mode 1 removes this target and moves on when the shrink ends.
            getSpotlightView().turnDown2(new SpotlightAnimatorListener(this, 1));
        } catch (Exception e10) {
            Log.e("Exception", "In Spotlight Library finishTarget()=" + e10.getMessage());
        }
    }

    public final SpotlightView getSpotlightView() {
        // Returns null once the view has been collected; if spotlightRef itself is null this
        // throws, and each caller catches and logs it.
        return (SpotlightView) this.spotlightRef.get();
    }

    public final void startSpotLight2() {
        try {
            if (getSpotlightView() == null) {
                return;
            }
            SpotlightView spotlightView = getSpotlightView();
            spotlightView.startSpotLight3(this.duration, this.interpolator, new SpotlightAnimatorListener(this, 0));
        } catch (Exception e10) {
            Log.e("Exception", "In Spotlight Library startSpotLight()=" + e10.getMessage());
        }
    }
}
