package android.support.v4.media.session

import android.app.Activity
import app.resources.BelsaRen
import com.hm.admanagerx.isAdFreeUser

/** The floating discount timer after a purchase state change: an ad-free user keeps none on screen. */
object TimerState {
    fun refresh(activity: Activity) {
        if (isAdFreeUser(activity)) BelsaRen.dismissFloatingView(activity, "floating_timer_view_discount_button")
    }
}
