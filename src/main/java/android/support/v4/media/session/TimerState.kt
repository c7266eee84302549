/*
 * Holds a shared pause flag and a refresh hook that removes the floating discount timer view once
 * the user is ad-free.
 */
package android.support.v4.media.session

import android.app.Activity
import app.resources.BelsaRen
import com.hm.admanagerx.isAdFreeUser

/** The floating discount timer after a purchase state change: an ad-free user keeps none on screen. */
object TimerState {
    /** Set while the Dashboard is paused; read on resume and by the drawer's back button. */
    @JvmField
    var wasPaused = false

    fun refresh(activity: Activity) {
        // Users who are not ad-free keep the timer untouched.
        if (isAdFreeUser(activity)) BelsaRen.dismissFloatingView(activity, "floating_timer_view_discount_button")
    }
}
