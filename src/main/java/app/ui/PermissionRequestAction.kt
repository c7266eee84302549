/*
 * When notifications are already granted, runs the granted action. Otherwise it shows a two-button
 * dialog for the notification permission. The button reads OK when a rationale should be shown and
 * "open settings" when it should not.
 */
package app.ui

import android.Manifest
import android.app.Activity
import androidx.fragment.app.n0_2
import adapters.PermissionDialogAction
import obraro.liveearthcam.livestreetview.R

class PermissionRequestAction(
    private val granted: Boolean,
    private val onGranted: (() -> Unit)?,
    private val fragment: n0_2,
    private val title: String,
    private val message: String
) : (Activity) -> Unit {

    override fun invoke(activity: Activity) {

        if (granted) {
            onGranted?.invoke()
        } else {
            // This is checked only for POST_NOTIFICATIONS.
            val shouldShowRationale =
                fragment.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            // No rationale is treated as denied. This flag is handed to PermissionDialogAction.
            val isDenied = !shouldShowRationale

            val buttonText = if (shouldShowRationale) {
                fragment.getString(R.string.ok)
            } else {
                fragment.getString(R.string.open_setting)
            }

            ViewUtils.showTwoButtonDialog(
                fragment,
                title,
                message,
                buttonText,
                PermissionDialogAction(isDenied, fragment, onGranted)
            )
        }
    }
}
