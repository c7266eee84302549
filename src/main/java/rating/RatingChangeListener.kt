/*
 * Handles a star change in the Dashboard's rating dialog, sending high ratings to the store and
 * lower ones to feedback.
 */
package rating

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.ui.PaywallFragment
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard

/**
 * The Dashboard's rating dialog: four or five stars open the store page, fewer open the feedback
 * screen with the rating; either way the rating counts as done and the dialog closes.
 */
class RatingChangeListener(
    private val dashboard: Dashboard,
    private val dialog: AlertDialog,
    private val fromExit: Boolean
) : PaywallFragment {
    override fun onRatingChanged(rating: Float) {
        // A rating of zero or less, such as a cleared bar, does nothing, so the dialog stays open.
        if (rating <= 0f) return
        // The rating is marked done before any navigation, so it counts even when the store launch
        // fails.
        dashboard.dashboardViewModel.dashboardPrefManager.prefs.putBoolean("ratingDone", true)
        dialog.dismiss()
        // Example: 4.0 and 5.0 open the store, while 3.5 opens feedback with 3.5.
        if (rating >= 4f) {
            try {
                dashboard.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + dashboard.packageName)))
            } catch (e: Exception) {
                // Reached when no app handles the market: link, so the web store page opens
                // instead.
                dashboard.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + dashboard.packageName)))
            }
        } else {
            dashboard.openFeedback(rating)
        }
    }
}
