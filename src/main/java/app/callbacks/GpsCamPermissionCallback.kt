/*
 * Handles activity results for the GpsCam screen, chosen by mode. Mode 0 reloads the view model
 * data. Mode 1 evaluates a multi-permission request. Any other mode rechecks permissions after
 * returning from another screen. In each granted path the camera is bound before location
 * permissions are requested.
 */
package app.callbacks

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GpsCamActivity
import app.ui.showToastSafely

internal class GpsCamPermissionCallback(private val activity:GpsCamActivity,private val mode:Int):ActivityResultCallback<Any?> {
    override fun onActivityResult(p0: Any?) {
        when(mode){
            0 ->{
                p0 as ActivityResult
                activity.viewModelLazy.value.loadData()
            }
            1 ->{
                p0 as Map<String, Boolean>
                // Only keys listed in CAMERA_PERMISSIONS count. A denied permission outside that
                // list does not block the camera.
                var allGranted=true
                for((k,v)in p0)
                {
                    if (GpsCamActivity.CAMERA_PERMISSIONS.contains(k) && !v) {
                        allGranted = false
                    }
                }

                if (!allGranted) {
                    // If the system can still explain any camera permission, the user gets only a
                    // toast. The settings dialog is reserved for the case where the rationale flag
                    // is false for all of them.
                    for (perms in GpsCamActivity.CAMERA_PERMISSIONS) {
                        if (activity.shouldShowRequestPermissionRationale(perms)) {
                            showToastSafely(activity, activity.getString(R.string.permission_denied))
                            return
                        }
                    }
                    // The wording depends on whether CAMERA_PERMISSIONS holds one entry or
                    // several.
                    val message = if (GpsCamActivity.CAMERA_PERMISSIONS.size == 1)
                        activity.getString(R.string.please_allow_camera_permission_from_setting_manually)
                    else
                        activity.getString(R.string.please_allow_camera_storage_permission_from_setting_manually)

                    // Each dialog button runs GpsCamActionRunner, in mode 2 or mode 3. The return
                    // that follows keeps the camera unbound until the user acts.
                    activity.showPermissionDialog(
                        message,
                        { GpsCamActionRunner(activity,2)() },
                        { GpsCamActionRunner(activity,3)() }
                    )
                    return

                }
                activity.bindCamera()
                activity.requestLocationPermissions()
            }
            else ->{
                p0 as ActivityResult
                // The returned result itself is ignored; only the current permission state
                // decides. If any permission is still missing, nothing happens.
                if (activity.hasAllPermissions()) {
                    activity.bindCamera()
                    activity.requestLocationPermissions()
                }
            }
        }
    }
}
