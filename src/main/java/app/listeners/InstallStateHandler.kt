package app.listeners

import android.text.TextUtils
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard

class InstallStateHandler(
    private val activity: Dashboard
) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        // Only install state 11 (downloaded) triggers the restart snackbar; every other state is ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed or its action is
            // used.
            val snackbar = Snackbar.make(
                activity.binding.root,
                activity.getString(R.string.new_app_is_ready),
                Snackbar.LENGTH_INDEFINITE
            )

            val actionText = activity.getString(R.string.restart)
            // An empty action text leaves the snackbar without a button, so it never shows an empty
            // clickable action. The action completes the downloaded update (click kind 23).
            if (!TextUtils.isEmpty(actionText)) {
                snackbar.setAction(actionText, DashboardClickListener(activity, 23))
            }
            snackbar.show()
        }
    }
}
