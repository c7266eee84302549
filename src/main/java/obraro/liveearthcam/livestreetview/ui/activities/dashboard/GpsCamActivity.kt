/*
 * A camera screen that saves pictures and links each one to the address from the last location
 * fix. onCreate asks for the camera permissions and starts collecting the view model's gallery
 * state; once the permissions are held it binds the capture use case and asks for location. A
 * location result sets locationDisabled, and when location is granted it looks up the fix, whose
 * address is kept in currentPath. After a save, onImageSaved stores that address in the view
 * model's shared preferences under the picture's uri, then refreshes the thumbnail and the
 * gallery. The controls are disabled while work is pending and enabled again by bindCamera and
 * onImageSaved.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.callbacks.GalleryImagesCollector
import app.callbacks.GpsCamActionRunner
import app.callbacks.GpsCamClickListener
import app.callbacks.GpsCamDelayedTask
import app.dashboard.pricing.RemoteConfigRepository
import app.callbacks.GpsCamLocationCallback
import app.callbacks.GpsCamPermissionCallback
import app.data.viewmodel.GpsCamViewModel
import app.ui.ViewUtils
import com.bumptech.glide.Glide
import databinding.ActivityGpsCamBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * The GPS camera (the Dashboard's "gps_cam" card): a picture taken with the address of the place
 * (found from the location fix) shown on the screen, put in its file name and stored for the
 * picture; the newest picture as the gallery button's thumbnail; the gallery; the lens switch.
 */
class GpsCamActivity : BaseLocationActivity() {

    companion object {
        /** Camera alone from Android 10; below that the pictures folder needs the storage permission too. */
        @JvmField
        val CAMERA_PERMISSIONS: Array<String> =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) arrayOf(Manifest.permission.CAMERA)
            else arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        /** The gallery button shows [uri] (the newest picture), or nothing. */
        @JvmStatic
        fun loadThumbnail(activity: GpsCamActivity, uri: Uri?) {
            // A null uri clears the thumbnail instead of leaving an old picture on it.
            if (uri == null) activity.binding.ivGallery.setImageDrawable(null)
            else Glide.with(activity).load(uri).into(activity.binding.ivGallery)
        }

        /** A picture just saved: the thumbnail shows it and the gallery list is read again. */
        @JvmStatic
        fun showSavedImage(activity: GpsCamActivity, uri: Uri) {
            loadThumbnail(activity, uri)
            // The reload reaches the screen through the uiState collector started in onCreate.
            activity.viewModelLazy.value.loadData()
        }
    }

    /**
     * Built lazily by GpsCamActionRunner kind 0 and cast; the first read is in onCreate.
     */
    val binding: ActivityGpsCamBinding by lazy { GpsCamActionRunner(this, 0).invoke() as ActivityGpsCamBinding }
    /**
     * Kept as a Lazy so the companion helpers can reach the view model through .value.
     */
    val viewModelLazy: Lazy<GpsCamViewModel> = viewModel()
    /**
     * Passed only to the delayed task that reads the ad settings.
     */
    private val remoteConfig: RemoteConfigRepository by inject()

    /**
     * The back lens at first; bindCamera uses whichever selector is current.
     */
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    /**
     * Null until bindCamera has run.
     */
    var captureConfig: ImageCapture? = null

    /** The address of the last fix (null until one is found). */
    var currentPath: String? = null
    var currentFileName: String? = null

    /** What is stored with a saved picture: the address shown. */
    val captureLabel: String? get() = currentPath

    /**
     * Result launchers must be registered before the activity starts, so they are created here as
     * property initializers. Callback kind 1 handles the permissions, kind 0 the gallery and kind
     * 2 the camera.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { GpsCamPermissionCallback(this, 1).onActivityResult(it) }
    val galleryActivityResultLauncher: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { GpsCamPermissionCallback(this, 0).onActivityResult(it) }
    val cameraActivityResultLauncher: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { GpsCamPermissionCallback(this, 2).onActivityResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Today's date as day, short month name and four-digit year, in the device locale.
        binding.tvDate.text = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(Date())
        binding.ivBack.setOnClickListener(GpsCamClickListener(this, 0))
        binding.pulseTarget.setOnClickListener(GpsCamClickListener(this, 1))
        binding.cvGallery.setOnClickListener(GpsCamClickListener(this, 2))
        binding.cvSwitch.setOnClickListener(GpsCamClickListener(this, 3))
        // The collector runs until the activity is destroyed and applies each gallery state.
        lifecycleScope.launch { viewModelLazy.value.uiState.collect(GalleryImagesCollector(this@GpsCamActivity)) }
        viewModelLazy.value.loadData()
        // The banner and interstitial settings are read shortly after the screen shows.
        GpsCamDelayedTask(this, remoteConfig, 1).run()
        // With every permission held, the camera is bound and location is requested; otherwise the
        // permission result goes to GpsCamPermissionCallback kind 1.
        if (hasAllPermissions()) {
            bindCamera()
            requestLocationPermissions()
        } else {
            permissionLauncher.launch(CAMERA_PERMISSIONS)
        }
    }

    /**
     * True only when every entry of CAMERA_PERMISSIONS is granted.
     */
    fun hasAllPermissions(): Boolean = CAMERA_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    /** A new capture use case, bound after a lens switch too (cameraSelector). */
    fun bindCamera() {
        // Each call replaces the previous capture use case, for example after a lens switch, and
        // enables the controls.
        captureConfig = ImageCapture.Builder().build()
        setControlsEnabled(true)
    }

    fun setControlsEnabled(enabled: Boolean) {
        binding.pulseTarget.isEnabled = enabled
        binding.cvSwitch.isEnabled = enabled
        binding.cvGallery.isEnabled = enabled
        // The progress bar shows exactly while the controls are disabled.
        binding.progressBar.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    /**
     * The location step is over (granted or not): from now on a capture click takes the picture
     * (locationDisabled). With the permission, the fix's address is looked up.
     */
    override fun handlePermissionResult(granted: Boolean) {
        // Set whether or not location is granted, so a capture is never held waiting for the
        // location step.
        locationDisabled = true
        // Only a grant starts the fix lookup, which GpsCamLocationCallback kind 0 handles; a
        // denial goes to BaseLocationActivity's handling.
        if (granted) requestCurrentLocation({ GpsCamLocationCallback(this, 0).invoke(it) })
        else super.handlePermissionResult(false)
    }

    /**
     * The picture is written: without a media store uri its file is scanned; the address is stored
     * for the picture's uri; the thumbnail and gallery show it.
     */
    fun onImageSaved(file: File?, uri: Uri?) {
        // A picture saved without a media store uri is scanned by path so that it appears in the
        // media store.
        if (uri == null && file != null) ViewUtils.scanMediaFiles(this, listOf(file.absolutePath))
        Timber.d("image saved at:$uri")
        val label = captureLabel
        // The address is stored only when both an address and a uri exist, with uri.toString() as
        // the key.
        if (label != null && uri != null) {
            viewModelLazy.value.prefs.sharedPreferences.edit().putString(uri.toString(), label).apply()
        }
        ViewUtils.showToastSafely(this, getString(R.string.image_saved))
        // Without a uri the thumbnail and gallery stay as they were, but the controls are still
        // enabled again.
        if (uri != null) showSavedImage(this, uri)
        setControlsEnabled(true)
    }
}
