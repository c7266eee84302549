package com.applovin.mediation.nativeAds

import android.view.View
import obraro.liveearthcam.livestreetview.ui.activities.BaseActivity

/** Click actions of the app's screens; [kind] picks one: 9 goes back, 19 closes the given card. */
class a_2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            9 -> (target as BaseActivity).handleBackPress()
            19 -> (target as View).visibility = View.GONE
        }
    }
}
