/*
 * Drives a location flow for the screens built on it: a permission request, an answer check and a
 * prompt to turn location on. The flow ends in one call to handlePermissionResult with the
 * outcome. Fixes come from a fused location client created in onCreate and are read through one
 * stored callback, which startLocationUpdates replaces and stopLocationUpdates and onDestroy
 * remove. The class also handles storage permission and image-delete requests, each holding a
 * pending callback that its activity-result launcher runs on success.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.ui.AdsManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel

/**
 * Base of the screens that need the device location: asks for the location permissions, asks to
 * turn location on, then reports the outcome to [handlePermissionResult]; hands out single fixes
 * ([requestCurrentLocation]) and continuous ones ([startLocationUpdates]/[stopLocationUpdates]).
 */
open class BaseLocationActivity : BaseActivity() {

    companion object {
        /**
         * Order matters: hasLocationPermission reads index 0 as the fine permission and index 1 as
         * the coarse one.
         */
        private val LOCATION_PERMISSIONS = arrayOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )

        @JvmStatic
        fun setProgressBarVisible(view: View, visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Same as setProgressBarVisible: loading true shows the view, false removes it from the
         * layout.
         */
        @JvmStatic
        fun setLoading(view: View, loading: Boolean) = setProgressBarVisible(view, loading)
    }

    val preferences: AdsManager get() = prefs

    /** With high accuracy on, both location permissions are needed and fixes use GPS. */
    var enableHighAccuracyMode = false
    val highAccuracy: Boolean get() = enableHighAccuracyMode

    /**
     * True while location is off and the turn-on prompt is waiting. Every false result resets it
     * first.
     */
    var locationDisabled = false
    /**
     * Blocks a second permission request while the system dialog is open; cleared when the answer
     * arrives.
     */
    var permissionRequestPending = false
    var permissionsRequested = false

    /** Banner requests made by this screen; the banner flow lets only the first one through. */
    var requestCount = 0

    var pendingStorageCallback: (() -> Unit)? = null
    var pendingDeleteCallback: (() -> Unit)? = null
    /**
     * Chosen once per instance by SDK level. From 33 only the image read permission is used; below
     * it, the external storage read and write pair.
     */
    val storagePermissions: Array<String> =
        if (android.os.Build.VERSION.SDK_INT >= 33) arrayOf("android.permission.READ_MEDIA_IMAGES")
        else arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

    /**
     * Created on first access only. NONE skips locking, so it must be touched from the main
     * thread.
     */
    val locationDialog: Dialog by lazy(LazyThreadSafetyMode.NONE) {
        Dialog(this).apply {
            requestWindowFeature(1)
            setCancelable(true)
        }
    }

    /**
     * Kept so a second call while the turn-on dialog is up does not stack another one.
     */
    private var gpsDialog: AlertDialog? = null
    /**
     * Null until onCreate, so location calls made earlier return without doing anything.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * The only active update callback. There is at most one because each start removes the
     * previous.
     */
    private var locationCallback: LocationCallback? = null

    /**
     * The answer map is ignored; the callback re-checks the permissions itself.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { onLocationPermissionsAnswered() }

    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val denied = result.entries.any { it.key in storagePermissions && !it.value }
        // Only the requested permissions appear in the result, so denied means at least one of
        // them was refused. With none refused, the stored callback runs.
        if (!denied) {
            pendingStorageCallback?.invoke()
        } else if (storagePermissions.any { shouldShowRequestPermissionRationale(it) }) {
            // A rationale means the system will still ask again, so a toast suffices. Otherwise
            // the user is sent to the app's settings page.
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
        } else {
            // The settings trip uses a launcher whose result callback is empty, so returning from
            // settings does not run pendingStorageCallback.
            showPermissionDialog(getString(R.string.please_allow_storage_permission_from_setting_manually),
                { openAppSettings(notificationPermissionLauncher) }, {})
        }
    }

    /**
     * The pending delete callback runs only when the system dialog returns RESULT_OK; a cancel
     * runs nothing.
     */
    val deleteRequestLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { if (it.resultCode == RESULT_OK) pendingDeleteCallback?.invoke() }

    /**
     * Its result callback does nothing, so it only starts screens whose return needs no handling.
     */
    val notificationPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    val overlaySettingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    /** Location settings screen: on return, the permission/location check runs again. */
    private val locationSettingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { showGpsDisabledDialog() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }

    override fun onDestroy() {
        // Removing the callback before super.onDestroy keeps fixes from reaching a destroyed
        // screen.
        stopLocationUpdates()
        super.onDestroy()
    }

    fun hasLocationPermission(): Boolean {
        val fine = ContextCompat.checkSelfPermission(this, LOCATION_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(this, LOCATION_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED
        // For example, with only coarse granted this returns false when high accuracy is on and
        // true when it is off.
        return if (highAccuracy) fine && coarse else fine || coarse
    }

    fun isLocationEnabled(): Boolean {
        // Either provider counts, so network-only location still passes.
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** Asks for the permissions when missing; with them granted, goes on to the location check. */
    open fun requestLocationPermissions() {
        if (hasLocationPermission()) {
            showGpsDisabledDialog()
            return
        }
        // A request already in flight wins; this call is dropped rather than queued.
        if (permissionRequestPending) return
        permissionRequestPending = true
        locationPermissionLauncher.launch(LOCATION_PERMISSIONS)
    }

    private fun onLocationPermissionsAnswered() {
        // The pending flag is cleared first so that a rationale retry can launch a new request.
        permissionRequestPending = false
        dismissLocationDialog()
        permissionsRequested = true
        if (hasLocationPermission()) {
            // Granted: the flow goes on to the turn-on check, which makes the final report.
            showGpsDisabledDialog()
        } else if (shouldShowPermissionRationale()) {
            showLocationPermissionRationale()
        } else {
            // Denied with no rationale to show: reported once as not granted.
            locationDisabled = false
            handlePermissionResult(false)
        }
    }

    fun shouldShowPermissionRationale(): Boolean =
        LOCATION_PERMISSIONS.any { shouldShowRequestPermissionRationale(it) }

    fun showLocationPermissionRationale() {
        showPermissionDialog(getString(R.string.location_permission_rationale),
            { requestLocationPermissions() }, {
                locationDisabled = false
                handlePermissionResult(false)
            })
    }

    fun dismissLocationDialog() {
        // Reading isShowing creates the lazy dialog if it was never used.
        if (locationDialog.isShowing) locationDialog.dismiss()
    }

    /**
     * With location turned on, reports the permission as granted; otherwise asks to turn it on
     * (settings, or a refusal reported as not granted).
     */
    fun showGpsDisabledDialog() {
        if (isLocationEnabled()) {
            locationDisabled = false
            handlePermissionResult(true)
            return
        }
        // Set before the early return, so the flag stays true even when the dialog is already up.
        locationDisabled = true
        if (gpsDialog?.isShowing == true) return
        gpsDialog = AlertDialog.Builder(this)
            .setMessage(getString(R.string.turn_on_location_message))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.open_setting)) { dialog, _ ->
                dialog.dismiss()
                // The settings result comes back to showGpsDisabledDialog, so the user cycles
                // between settings and this dialog until location is on or they cancel.
                locationSettingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
                locationDisabled = false
                handlePermissionResult(false)
            }
            .show()
    }

    /**
     * Not cancelable, so back presses and outside taps are ignored. The user leaves through one of
     * the two buttons, which run onPositive or onNegative after dismissing.
     */
    fun showPermissionDialog(message: String, onPositive: () -> Any?, onNegative: () -> Any?) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.open_setting)) { dialog, _ ->
                dialog.dismiss()
                onPositive()
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
                onNegative()
            }
            .show()
    }

    fun openAppSettings(launcher: ActivityResultLauncher<Intent>?) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        // Without a launcher the intent is started with request code 0, and its result is not
        // handled here.
        if (launcher != null) launcher.launch(intent) else startActivityForResult(intent, 0)
    }

    /** Asks the system to delete the pictures (Android 11+); [onDeleted] runs when the user agreed. */
    fun requestDeleteImages(images: List<GalleryImageModel>, onDeleted: () -> Unit) {
        // Stored before launching, so a second request before the answer replaces the first
        // callback.
        pendingDeleteCallback = onDeleted
        // Images without a uri are dropped from the request.
        val request = MediaStore.createDeleteRequest(contentResolver, images.mapNotNull { it.imageUri })
        deleteRequestLauncher.launch(IntentSenderRequest.Builder(request.intentSender).build())
    }

    fun requestStoragePermission(onGranted: (() -> Unit)?) {
        pendingStorageCallback = onGranted
        // Only the missing permissions are asked for. For example, below SDK 33 with read granted,
        // just the write permission is requested.
        val missing = storagePermissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        // When all are granted, the callback runs at once and no dialog appears.
        if (missing.isEmpty()) onGranted?.invoke() else storagePermissionLauncher.launch(missing.toTypedArray())
    }

    /**
     * The outcome of the permission and location checks; subclasses start their work on true and
     * call super on false, which hands on to [onLocationPermissionResult].
     */
    open fun handlePermissionResult(granted: Boolean) {
        onLocationPermissionResult(granted)
    }

    /** Without permission or location, the user is told so. */
    open fun onLocationPermissionResult(granted: Boolean) {
        if (!granted) {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
        }
    }

    private fun buildLocationRequest(): LocationRequest {
        val priority = if (highAccuracy) Priority.PRIORITY_HIGH_ACCURACY else Priority.PRIORITY_BALANCED_POWER_ACCURACY
        // For example, updates are wanted every 1000 ms, but a fix may arrive as soon as 500 ms
        // after the previous one.
        return LocationRequest.Builder(priority, 1000L).setMinUpdateIntervalMillis(500L).build()
    }

    /**
     * One fix: the last known location when there is one, else the first update.
     */
    @android.annotation.SuppressLint("MissingPermission")
    open fun requestCurrentLocation(onLocation: (Location) -> Unit, stopUpdates: Boolean = true) {
        if (!hasLocationPermission()) {
            // The permission flow starts but onLocation is dropped, so the caller must ask again
            // after handlePermissionResult(true).
            requestLocationPermissions()
            return
        }
        val client = fusedLocationClient ?: return
        // lastLocation can be null when there is no cached fix. Live updates then take over, and
        // with the default stopUpdates true they end after one fix.
        client.lastLocation.addOnSuccessListener { location: Location? ->
            if (location != null) onLocation(location) else startLocationUpdates(onLocation, stopUpdates)
        }
    }

    /**
     * Continuous fixes to [onLocation]; with [stopAfterFirst] the updates end after the first fix.
     */
    @android.annotation.SuppressLint("MissingPermission")
    open fun startLocationUpdates(onLocation: (Location) -> Unit, stopAfterFirst: Boolean) {
        if (!hasLocationPermission()) {
            requestLocationPermissions()
            return
        }
        val client = fusedLocationClient ?: return
        // Any earlier callback is removed first, so a previous caller stops getting fixes.
        stopLocationUpdates()
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // A result without a location is skipped and does not count as the first fix.
                val location = result.lastLocation ?: return
                onLocation(location)
                if (stopAfterFirst) stopLocationUpdates()
            }
        }
        locationCallback = callback
        // The main looper delivers fixes on the UI thread.
        client.requestLocationUpdates(buildLocationRequest(), callback, Looper.getMainLooper())
    }

    /** Continuous fixes as latitude and longitude. */
    fun startLocationUpdates(onLatLng: (Double, Double) -> Unit, stopAfterFirst: Boolean) {
        // Adapter over the Location form, with the same permission check and stop rule.
        startLocationUpdates({ location: Location -> onLatLng(location.latitude, location.longitude) }, stopAfterFirst)
    }

    open fun stopLocationUpdates() {
        val callback = locationCallback ?: return
        // Cleared before removal, so a second call finds nothing and returns at once.
        locationCallback = null
        fusedLocationClient?.removeLocationUpdates(callback)
    }
}
