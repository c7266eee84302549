/*
 * Requests the Android 13 notification permission when it is not held, then runs the given action
 * at once.
 */
package k0

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** The notification permission a foreground service's notification needs from Android 13. */
object PermissionHelper {
    /**
     * The code the permission request carries back to the activity's result callback.
     */
    private const val REQUEST_CODE = 1002

    /** Asks for the permission when it is missing; the action runs either way (the service runs without it, unseen). */
    @JvmStatic
    fun requestPermission(activity: FragmentActivity, then: () -> Unit) {
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
        }
        // Runs straight after the request is shown, without waiting for the user's answer; below
        // API 33, or when the permission is already granted, this is the only step.
        then()
    }
}
