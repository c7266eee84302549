/*
 * Reacts to the end of spotlight animations and picks its work from a mode number fixed at
 * construction. Mode 0 follows the fade-in of the whole overlay by showing the first target. Mode
 * 1 follows a target's shrink by dropping that target, then either showing the next one or fading
 * the overlay out. Mode 2 follows the fade-out by detaching the overlay and reporting to the main
 * screen. Any other mode, such as the 3 that TourGuide.startTarget2 passes with a SpotlightTarget
 * subject, does nothing, and the other callbacks are empty.
 */
package app.spotlight;

import android.animation.Animator;
import android.app.Activity;
import android.view.ViewGroup;

import app.net.BindingRef;
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity;
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.CamsMap;

public final class SpotlightAnimatorListener implements Animator.AnimatorListener {
    /**
     * Selects the branch in onAnimationEnd, and the subject's type must match it: modes 0 to 2
     * cast it to TourGuide.
     */
    public final int mode;
    public final Object subject;

    public SpotlightAnimatorListener(Object obj, int i10) {
        this.mode = i10;
        this.subject = obj;
    }

    public final void onStartNoop(Animator animator) {
    }

    public final void onEndNoop(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                TourGuide.startTarget2((TourGuide) this.subject);
                return;
            case 1:
                TourGuide tourGuide = (TourGuide) this.subject;
                // Guards remove(0) against an empty list, which would otherwise throw.
                if (!tourGuide.targets.isEmpty()) {
                    tourGuide.targets.remove(0);
                    // For example, with three targets the first end leaves two and starts the new
                    // head; the third end leaves zero and fades the overlay out instead.
                    if (tourGuide.targets.size() > 0) {
                        TourGuide.startTarget2(tourGuide);
                        return;
                    } else {
                        tourGuide.finishSpotLight();
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                TourGuide tourGuide2 = (TourGuide) this.subject;
                Activity activity = (Activity) tourGuide2.activityRef.get();
                // The activity is held weakly, so once it is gone the overlay is neither removed
                // nor reported.
                if (activity != null) {
                    ((ViewGroup) activity.getWindow().getDecorView()).removeView(tourGuide2.getSpotlightView());
                    BindingRef bindingRef = tourGuide2.tourGuideHandler;
                    if (bindingRef != null) {
                        MainActivity mainActivity = (MainActivity) bindingRef.receiver;
                        // Stores true under the "tourGuide" key before the map fragment, if it
                        // exists, shows its retry dialog.
                        mainActivity.getViewModel().repository.preferences.putBoolean("tourGuide", true);
                        CamsMap camsMap = mainActivity.camsMapFragment;
                        if (camsMap != null) {
                            camsMap.showRetryDialog();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Starting the spotlight or a target needs no further work.
    }
}
