/*
 * Handles activity results and task failures for BaseLocationActivity in one class, with caseId
 * choosing the handler. Case 0 processes the location permission result. Cases 1 to 3 re-enter the
 * activity's GPS, location and storage request flows. Case 4 checks a storage permission result
 * map. Any other case runs the pending delete callback on RESULT_OK. onFailure logs every failure,
 * and for resolvable ones starts the system resolution screen on the activity.
 */
package app.listeners

import android.app.Activity
import android.content.IntentSender
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.coroutines.CollectionUtils
import app.ui.ViewUtils
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import location.LocationUtils

/**
 * Activity result and task failure handlers for [BaseLocationActivity]; [caseId] selects the handler.
 */
class PermissionResultHandler(private val target: BaseLocationActivity, private val caseId: Int) :
    ActivityResultCallback<Any?>, OnFailureListener {
    override fun onActivityResult(result: Any?) {
        when (caseId) {
            0 -> {
                // The pending flag is cleared and the dialog dismissed before the permission is
                // checked, so every outcome branch starts from the same state.
                target.permissionRequestPending = false
                target.dismissLocationDialog()
                target.permissionsRequested = true

                if (LocationUtils.hasLocationPermission(
                        target,
                        target.highAccuracy,
                    )
                ) {
                    // Permission granted - now check if location is enabled
                    target.showGpsDisabledDialog()
                } else if (target.shouldShowPermissionRationale()) {
                    target.showLocationPermissionRationale()
                } else {
                    // This is a denial with no rationale to show, so the activity is told the
                    // request failed.
                    target.locationDisabled = false
                    target.handlePermissionResult(false)
                }
            }
            1 -> {
                target.showGpsDisabledDialog()
            }
            2 -> {
                target.requestLocationPermissions()
            }
            3 -> {
                target.requestStoragePermission(target.pendingStorageCallback)
            }
            4 -> {
                val permissions = target.storagePermissions
                // An unchecked cast: a result that is not a map throws ClassCastException here.
                val resultMap = result as Map<String, Boolean>
                var allGranted = true
                resultMap.entries.forEach { entry ->
                    val key = entry.key
                    val isGranted = entry.value
                    // Entries outside storagePermissions are ignored, and an empty map leaves
                    // allGranted true. For example, {READ=true, CAMERA=false} with permissions
                    // [READ] still counts as granted.
                    if (key in permissions && !isGranted) {
                        allGranted = false
                    }
                }
                if (allGranted) {
                    target.pendingStorageCallback?.invoke()
                } else {
                    // If any permission can still show a rationale, a toast is enough. If none
                    // can, the user is sent toward settings through DashboardAction case 4.
                    val anyShowsRationale =
                        permissions.any {
                            target.shouldShowRequestPermissionRationale(
                                it,
                            )
                        }
                    if (anyShowsRationale) {
                        ViewUtils.showToastSafely(target, target.getString(R.string.permission_denied))
                    } else {
                        target.showPermissionDialog(
                            target.getString(R.string.please_allow_storage_permission_from_setting_manually),
                            DashboardAction(
                                target,
                                4,
                            ),
                            { },
                        )
                    }
                }
            }
            else -> {
                val activityResult = result as ActivityResult
                // Only RESULT_OK runs the pending delete callback; a cancel does nothing.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    target.pendingDeleteCallback?.invoke()
                }
            }
        }
    }

    override fun onFailure(e: Exception) {
        CollectionUtils.log("task failure exception:$e")
        if (e is ResolvableApiException) {
            try {
                // The result comes back to target under this request code. A SendIntentException
                // is swallowed.
                e.startResolutionForResult(target, 131)
            } catch (sendEx: IntentSender.SendIntentException) {
                // Ignore the error
            }
        }
    }
}
