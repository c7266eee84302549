/*
 * Reports a paywall feature banner's failed load: the callback logs the failure under the surface
 * key and removes the banner container from the layout.
 */
package com.calnotec.revenuecat.sdk

import android.view.View
import android.widget.FrameLayout
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity

/**
 * Banner callbacks of a paywall surface's feature banner (PaywallCallback kind 3); [kind] 2 is the
 * failed load (AdsManagerX's requestSuccess slot): logs it under [surfaceKey] and hides [container].
 */
class ActivityCallback(
    private val activity: BaseLocationActivity,
    private val surfaceKey: String,
    private val container: FrameLayout,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(error: Any?): Any? {
        ViewUtils.logMessage(activity, "$surfaceKey Banner Failed")
        // GONE rather than INVISIBLE, so the empty banner slot takes no space.
        container.visibility = View.GONE
        return Unit
    }
}
