/*
 * Checks fine location access and either runs the action at once or starts the system permission
 * request. The action never runs after the user answers here. The answer goes to the activity's
 * onRequestPermissionsResult with code 1001, and the activity handles it there.
 */
package camera.capture

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** Location permission: runs the action when granted, else asks for it. */
object PermissionHelper {
    private const val REQUEST_CODE = 1001

    @JvmStatic
    fun request(activity: FragmentActivity, onGranted: () -> Unit) {
        // Only fine location counts as granted, so a user who grants approximate location alone is
        // asked again on the next call.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_CODE
            )
        }
    }
}
