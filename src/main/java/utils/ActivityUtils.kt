/*
 * Keeps the shared full-screen-ad flag in step with the splash. The flag is raised before an ad
 * and cleared with the screen change, which also applies the app's transition. onAnimatedFadeIn
 * uses the platform's fade_in and fade_out pair.
 */
package utils

import android.app.Activity
import app.ui.overrideLeftTransition
import com.hm.admanagerx.isInterAdShow

/** Steps the splash takes around its full-screen ad and its hand-over to the next screen. */
object ActivityUtils {
    /** A full-screen ad is about to show (the app-open path clears this again before its own ad). */
    fun prepareForAd(activity: Activity) {
        // Sets the flag to true; in this object, only onNavigated sets it back to false.
        isInterAdShow(activity, true)
    }

    /**
     * The next screen was started: the splash's full-screen ad is over, dismissed or never loaded
     * (a failed load leaves the flag as a dismissed ad does), and the app's forward transition.
     */
    fun onNavigated(activity: Activity) {
        isInterAdShow(activity, false)
        activity.overrideLeftTransition()
    }
}

/** The fade transition into the screen just started. */
fun onAnimatedFadeIn(activity: Activity) = activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
