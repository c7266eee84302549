/*
 * Asks an activity for the notification permission and runs the given action at once only when the
 * permission is already granted.
 */
package permissions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The Dashboard's notification permission request (API 33+). */
object PermissionRequests {
    /** Asks for POST_NOTIFICATIONS unless it is granted (then [onGranted] runs); a failed request is ignored. */
    @JvmStatic
    fun safePermissionRequest(activity: Activity, onGranted: () -> Unit) {
        // When the permission is already granted, the action runs now and no dialog is shown.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
            return
        }
        // The user's answer goes to the activity's permission result callback, not here, so
        // onGranted is not called after a later grant. An exception from the request is swallowed.
        runCatching { ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1) }
    }
}
