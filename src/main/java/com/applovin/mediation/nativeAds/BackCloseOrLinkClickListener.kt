/*
 * One listener class serves many buttons, and each branch casts target to its own type, so a
 * target's type must match its kind.
 */
package com.applovin.mediation.nativeAds

import android.view.View
import obraro.liveearthcam.livestreetview.ui.activities.BaseActivity

/** Click actions of the app's screens; [kind] picks one: 9 goes back, 19 closes the given card, 25-28 run the given action. */
class BackCloseOrLinkClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than 9, 19 and 25 to 28 makes the click do nothing.
        when (kind) {
            9 -> (target as BaseActivity).handleBackPress()
            // GONE also gives up the card's layout space, which INVISIBLE would keep.
            19 -> (target as View).visibility = View.GONE
            // The offer dialogs' privacy and terms links run their link action.
            25, 26, 27, 28 -> (target as () -> Any?).invoke()
        }
    }
}
