/*
 * Collects UI helpers shared across screens: toasts and snackbars, cached bitmaps, Glide loads, a
 * pulse animation, dialogs built on one confirm layout, keyboard and clipboard handling, share
 * intents, premium-state changes, and number or country formatting. bitmapCache is the shared
 * state, a thread-safe map that getScaledBitmap and getLocationMarkerBitmap fill on first use and
 * read on later calls. The top-level functions are mostly extensions. The ViewUtils object
 * re-exposes them as static calls, and most of its members simply delegate to the matching
 * function.
 */
package app.ui

import app.binding.ConfirmDialogBinding as SearchViewBinding
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setPremium
import com.hm.admanagerx.setRemoveAds
import androidx.activity.result.ActivityResultLauncher as ActivityLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.databinding.DialogLayoutNoInternetBinding
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import com.google.android.material.snackbar.Snackbar as SnackbarHost
import androidx.appcompat.content.res.AppCompatResources as DrawableLoader
import java.util.Locale
import app.ui.AdsManager as AdsPurchaseListener
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

/**
 * Nothing in this file removes entries, so each cached bitmap stays in memory. Callers must not
 * recycle what getScaledBitmap or getLocationMarkerBitmap return, because later calls hand back
 * the same object.
 */
val bitmapCache = ConcurrentHashMap<String, Bitmap>()

/** The receiver's short toast (as showToastSafely). */
fun Context.showToast(msg: String) = showToastSafely(this, msg)

fun showToastSafely(ctx: Context, msg: String) {
    // Only Activity contexts are checked: a finishing or destroyed activity gets no toast, while
    // an application or service context always shows one. Exceptions are caught and printed only
    // inside the Activity branch.
    val activity = ctx as? Activity
    val showToast = {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }

    if (activity != null) {
        try {
            if (!activity.isFinishing && !activity.isDestroyed) {
                showToast()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } else {
        showToast()
    }
}

fun ConstraintLayout.showSnackbar(msg: String) {
    // -1 is Snackbar.LENGTH_SHORT; the layout is where the snackbar starts searching upward for a
    // parent to attach to.
    SnackbarHost.make(this, msg, -1).show()
}

fun getScaledBitmap(context: Context, resId: Int, width: Int, height: Int): Bitmap {
    // Resource 7 at 100x50 is cached under "7_100_50", so the same resource at another size is
    // decoded and stored again.
    val key = "${resId}_${width}_$height"
    bitmapCache[key]?.let { return it }
    val bitmap = BitmapFactory.decodeResource(context.resources, resId)
    // The two scales are independent, so the aspect ratio is not kept: a 200x100 source asked for
    // 100x100 gets x 0.5 and y 1.0.
    val scaleWidth = width.toFloat() / bitmap.width
    val scaleHeight = height.toFloat() / bitmap.height
    val matrix = Matrix().apply { postScale(scaleWidth, scaleHeight) }
    val scaledBitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    // Recycling is only safe because the source is never cached or returned. If createBitmap
    // returns the same bitmap for an identity scale, it is kept and not recycled.
    if (scaledBitmap !== bitmap) bitmap.recycle() // ✅ Free memory
    bitmapCache[key] = scaledBitmap
    return scaledBitmap
}

fun ImageView.loadImageWithGlide(url: String) {
    // Glide.with(context) rejects an activity that is already destroyed; the catch turns that, or
    // any other setup error, into a debug log and leaves the image unchanged.
    try {
        Glide.with(context).load(url).override(100, 100)
            .centerCrop()
            .into(this)
    } catch (e: Exception) {
        Timber.d("ExFlags $e")
    }
}

fun ImageView.loadVideoThumbnail(url: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
    try {
        // Glide.with(this) ties the request to the view's host lifecycle. onFailure can come from
        // GlideLoadCallback when the load fails, or from the catch when the request cannot start.
        // onSuccess runs once the drawable is ready.
        Glide.with(this).load(url).override(500, 250)
            .placeholder(R.drawable.ic_placeholder_square)
            .listener(GlideLoadCallback(onFailure, onSuccess))
            .into(this)
    } catch (e: Exception) {
        Timber.d("loadVideoImageWithGlide catch:$e")
        onFailure()
    }
}

fun getLocationMarkerBitmap(context: Context): Bitmap {
    // The key is fixed and does not depend on context or density, so the first caller's rendering
    // is reused by every later call.
    val key = "vector_2131231765"
    bitmapCache[key]?.let { return it }

    val drawable = DrawableLoader.getDrawable(context, R.drawable.ic_user_location) ?: throw IllegalArgumentException("Drawable not found")
    // The bitmap takes the drawable's intrinsic size in pixels and uses ARGB_8888, so transparent
    // parts of the icon stay transparent.
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    bitmapCache[key] = bitmap
    return bitmap
}

/**
 * The result truncates toward zero: a 1080-pixel-wide screen at 0.9 gives 972, and at 0.333 gives
 * 359.
 */
fun getScreenWidthFraction(context: Context, fraction: Float): Int =
    (context.resources.displayMetrics.widthPixels * fraction).toInt()

fun animatePulse(view: View, listener: (() -> Unit)?, flags: Int) {
    // Bit 0 selects the stronger pulse, bit 2 drops the end callback
    val pulseScale: Float = if ((flags and 1) != 0) 1.5f else 1.3f
    val endListener = if ((flags and 4) != 0) null else listener
    val duration: Long = 100L
    val finalScale = 1f // default return to normal scale

    // The grow phase scales both axes from 1 to pulseScale in 100 ms. Flags 5 gives 1.5 with no
    // end callback, while flags 0 gives 1.3 and keeps the callback.
    val scaleUpX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, pulseScale)
    val scaleUpY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, pulseScale)
    scaleUpX.interpolator = AccelerateDecelerateInterpolator()
    scaleUpY.interpolator = AccelerateDecelerateInterpolator()
    scaleUpX.duration = duration
    scaleUpY.duration = duration

    val scaleDownX = ObjectAnimator.ofFloat(view, View.SCALE_X, pulseScale, finalScale) // ✅ Scale back down
    val scaleDownY = ObjectAnimator.ofFloat(view, View.SCALE_Y, pulseScale, finalScale) // ✅ Scale back down
    scaleDownX.duration = duration
    scaleDownY.duration = duration

    val scaleUpSet = AnimatorSet()
    scaleUpSet.playTogether(scaleUpX, scaleUpY)

    val scaleDownSet = AnimatorSet()
    scaleDownSet.playTogether(scaleDownX, scaleDownY)

    // Starting the shrink from the grow set's end listener makes the phases run one after the
    // other, 200 ms in total. The view always ends at scale 1 whatever the flags.
    scaleUpSet.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) = scaleDownSet.start()
    })

    scaleDownSet.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            endListener?.invoke() // run after full pulse completes
        }
    })

    scaleUpSet.start()
}

suspend fun Context.runSuspended(block: suspend Context.() -> Unit) {
    // The block runs on the main thread with the original Context as receiver. The caller stays
    // suspended until the block returns, and exceptions from the block propagate to the caller.
    withContext(Dispatchers.Main) {
        block(this@runSuspended)
    }
}

fun isLowEndDevice(context: Context): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // A device the system flags as low-RAM counts at once; otherwise total memory decides.
    if (activityManager.isLowRamDevice) return true
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memoryInfo)
    // 3 * 1024 * 1024 fits in an Int, and the final 1024L makes the product Long: 3,221,225,472
    // bytes. A device reporting exactly that amount still counts as low end.
    return memoryInfo.totalMem <= (3 * 1024 * 1024 * 1024L) // 3GB RAM or less
}

/**
 * Builds a one-button notice from the confirm layout: the message goes into the title view, and
 * the message view and negative button are hidden. Because the dialog cannot be cancelled, OK is
 * the only way to close it, and it always dismisses before onDismiss runs.
 */
fun BaseLocationActivity.showCustomDialog(message: String, onDismiss: () -> Unit) {
    val binding = SearchViewBinding.inflate(layoutInflater)
    val dialog = Dialog(this).apply {
        setContentView(binding.root)
        setCancelable(false)
        window?.setLayout(getScreenWidthFraction(this@showCustomDialog, 0.9f), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(getDrawable(R.drawable.dialog_background))
    }
    binding.posButton.text = getString(R.string.ok)
    binding.posButton.setOnClickListener {
        dialog.dismiss()
        onDismiss()
    }
    binding.negButton.visibility = View.GONE
    binding.dialogTitle.text = message
    binding.dialogMessage.visibility = View.GONE
    dialog.show()
}

/**
 * This dialog stays cancelable, so back closes it without calling crashesListener; only the
 * positive button runs the callback, after dismissing. Title and button labels come from the
 * layout.
 */
fun Activity.showConfirmDialog(message: String, crashesListener: () -> Unit) {
    val binding = SearchViewBinding.inflate(this.layoutInflater)
    val dialog = Dialog(this).apply {
        setContentView(binding.root)
        window?.setLayout(getScreenWidthFraction(this@showConfirmDialog, 0.9f), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(this@showConfirmDialog.getDrawable(R.drawable.dialog_background))
    }
    binding.posButton.setOnClickListener {
        dialog.dismiss()
        crashesListener()
    }
    binding.negButton.setOnClickListener {
        dialog.dismiss()
    }
    binding.dialogMessage.text = message
    dialog.show()
}

/**
 * Uses the same cancelable layout as showConfirmDialog, but also sets the title, the positive
 * label from okText and the negative label from the no string. Negative and back both close it
 * without the callback.
 */
fun Activity.showTwoButtonDialog(title: String, message: String, okText: String, crashesListener: () -> Unit) {
    val binding = SearchViewBinding.inflate(this.layoutInflater)
    val dialog = Dialog(this).apply {
        setContentView(binding.root)
        window?.setLayout(getScreenWidthFraction(this@showTwoButtonDialog, 0.9f), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(this@showTwoButtonDialog.getDrawable(R.drawable.dialog_background))
    }
    binding.posButton.text = okText
    binding.posButton.setOnClickListener {
        dialog.dismiss()
        crashesListener()
    }
    binding.negButton.text = this.getString(R.string.no)
    binding.negButton.setOnClickListener {
        dialog.dismiss()
    }
    binding.dialogTitle.text = title
    binding.dialogMessage.text = message
    dialog.show()
}

/**
 * A non-cancelable dialog with its own layout. Its OK button only dismisses, so the caller gets no
 * signal when it closes.
 */
fun Activity.showNoInternetDialog() {
    val binding = DialogLayoutNoInternetBinding.inflate(layoutInflater)
    val dialog = Dialog(this).apply {
        setContentView(binding.root)
        setCancelable(false)
        window?.setLayout(
            getScreenWidthFraction(
                this@showNoInternetDialog, 0.9f
            ), WindowManager.LayoutParams.WRAP_CONTENT
        )
        window?.setBackgroundDrawable(getDrawable(R.drawable.dialog_background))
    }
    binding.btnOk.setOnClickListener {
        dialog.dismiss()
    }

    dialog.show()
}

fun View.disableClickFor(duration: Long) {
    // Each call posts its own re-enable, so overlapping calls end at the earliest timer: 1000 ms
    // at t=0 then 1000 ms at t=500 makes the view clickable again at t=1000.
    isClickable = false
    postDelayed({ isClickable = true }, duration)
}

fun Activity.startActivityWithTransition(
    cls: Class<*>, launcher: ActivityLauncher<Intent>? = null
) {
    val intent = Intent(this, cls)
    // With a launcher, the result comes back through the launcher's registered callback; without
    // one, the activity is started plainly and no result is delivered.
    if (launcher != null) {
        launcher.launch(intent, null)
    } else {
        startActivity(intent)
    }
    // overridePendingTransition only takes effect right after a start or finish, so it must stay
    // directly after the launch.
    overrideLeftTransition()
}

fun Activity.overrideLeftTransition() {
    overridePendingTransition(R.anim.swipe_left_enter, R.anim.swipe_left_exit)
}

fun Activity.restorePurchase(_isRestored: Boolean, listener: AdsPurchaseListener) {
    try {
        // Ads are torn down before the flags change. feature_count is reset to 0, and the premium
        // flag is written both through listener and through setPremium.
        AdsManagerX.destroyAllAds()
        listener.putInt("feature_count", 0)
        listener.putBoolean("isPremium", true)

        setPremium(this, true)

        // Only a restore also marks ads removed; with false, the remove-ads values are left as
        // they were.
        if (_isRestored) {
            listener.putBoolean("isRemoveAds", true)

            setRemoveAds(this, true)
        }
        // recreate rebuilds the activity so it reads the new flags. An exception at any earlier
        // step stops the remaining steps, including the toast, and is only logged.
        recreate()
        showToastSafely(this, getString(R.string.purchase_restored))
    } catch (e: Exception) {
        Timber.d("ExBilling $e")
    }
}

fun Activity.resetPremium(listener: AdsPurchaseListener) {
    try {
        // Writes both flags as false through listener only, then recreates the activity so its
        // screens pick them up. A failure is logged and skips the recreate.
        listener.putBoolean("isPremium", false)

        listener.putBoolean("isRemoveAds", false)

        recreate()
    } catch (e: Exception) {
        Timber.d("ExBilling $e")
    }
}

// Share parking location
fun Context.shareParkingLocation(location: String) {
    try {
        // Expects "lat,lng": "40.7,-74.0" gives 40.7 and -74.0, and anything after a second comma
        // is ignored. A missing comma or a non-numeric part throws; the empty catch swallows it,
        // so nothing is shared.
        val latLng = LatLng(location.split(",")[0].toDouble(), location.split(",")[1].toDouble())
        val link =
            "My Parking Location:\nlatitude:${latLng.latitude}\nlongitude:${latLng.longitude}"
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_location))
            putExtra(Intent.EXTRA_TEXT, link)
        }.also {
            startActivity(Intent.createChooser(it, getString(R.string.share_via)))
        }
    } catch (e: Exception) {
    }
}

fun Context.copyLocationToClipboard(loc: LatLng, tst: String?) {
    val appName = getString(R.string.here_is_my_loc)
    val link =
        "http://maps.google.com/maps?q=" + loc.latitude + "," + loc.longitude
    // The text is the header, a blank line, tst (empty when null), a blank line, then the link.
    // With a null tst, the header and link are separated by four newlines.
    val copyText = appName + "\n\n" + (tst ?: "") + "\n\n" + link
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    val clip = ClipData.newPlainText("Copied Text", copyText)
    // If no clipboard service is returned, nothing is copied, yet the copied toast still shows.
    clipboard?.setPrimaryClip(clip)
    showToastSafely(this, getString(R.string.text_copied))
}

fun View.hideKeyboard() {
    try {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Only the view's window token is used, so any view attached to the window can close the
        // keyboard; errors are swallowed.
        imm.hideSoftInputFromWindow(windowToken, 0)
    } catch (e: Exception) {
    }
}

/**
 * Hiding goes through the decor view's token, so it works even when no view holds focus.
 */
fun Activity.hideKeyboardAndClearFocus() {
    // Clear focus from the currently focused view
    currentFocus?.clearFocus()

    // Hide the keyboard
    window.decorView.hideKeyboard()

    // Clear focus from the activity window
    window.decorView.clearFocus()
}

fun View.showKeyboard() {
    val imm =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // toggleSoftInput acts on the current keyboard state, and showSoftInput then requests the
    // keyboard for this view.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    imm.showSoftInput(this, 1)
}

fun scanMediaFiles(context: Context, filesPath: ArrayList<String?>) {
    // Null MIME types let the scanner infer each type from the file extension; completion is
    // reported to MediaScanListener.
    MediaScannerConnection.scanFile(context, filesPath.toTypedArray(), null, MediaScanListener())
}

fun String.capitalize(): String {
    // Lowercases the whole string first, so "hELLO wORLD" becomes "Hello world". Locale.ROOT keeps
    // the result the same in every device language, so there is no Turkish dotless i.
    return this.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase(Locale.ROOT) }
}

fun ImageView.setVisibilityDelayed(delayMs: Long = 0L) {
    // A positive delay hides the image while keeping its layout space, then shows it on the main
    // thread after delayMs; zero or negative shows it at once. The handler is not tied to the
    // view, so the show still runs if the view has left the screen.
    if (delayMs > 0) {
        this.visibility = View.INVISIBLE
        Handler(Looper.getMainLooper()).postDelayed(
            { this.visibility = View.VISIBLE },
            delayMs
        )
    } else {
        this.visibility = View.VISIBLE
    }
}

fun Context.showDebugMessage(msg: String) {
    // No-op
}

fun getCountryName(timezoneId: String): String {
    // The zone's ISO region from ICU: "Europe/Paris" gives "FR", so "France". An id this ICU does
    // not know (America/Coyhaique, in countries.json, is newer than SDK 35's data) gives "".
    val countryCode = runCatching { android.icu.util.TimeZone.getRegion(timezoneId) }.getOrDefault("")
    // displayCountry names the region in the device's default language, so "FR" may read
    // "Frankreich" on a German device.
    val locale = Locale("", countryCode)
    return locale.displayCountry
}

fun formatCount(value: Double): String {
    // Thresholds test the magnitude while the sign stays in the output: 1,500,000 gives "1.50M",
    // -2,000,000,000 gives "-2.00B" and 999,999 gives "999999.00". The default locale's format is
    // used, so the decimal mark can be a comma.
    val abs = Math.abs(value)
    return when {
        abs >= 1_000_000_000 -> "%.2fB".format(value / 1_000_000_000)
        abs >= 1_000_000 -> "%.2fM".format(value / 1_000_000)
        else -> "%.2f".format(value)
    }
}

/** The members above in the call form `ViewUtils.x(receiver, ...)` that Kotlin and Java callers use. */
object ViewUtils {
    @JvmField var toast: Toast? = null
    @JvmStatic fun showToastSafely(ctx: Context, msg: String) = app.ui.showToastSafely(ctx, msg)
    /**
     * showToast and showMessage take the same toast path as showToastSafely.
     */
    @JvmStatic fun showToast(ctx: Context, msg: String) = app.ui.showToastSafely(ctx, msg)
    @JvmStatic fun showMessage(ctx: Context, msg: String) = app.ui.showToastSafely(ctx, msg)
    @JvmStatic fun logMessage(ctx: Context, msg: String) = ctx.showDebugMessage(msg)
    /**
     * Online state comes from the admanagerx library's isOnline.
     */
    @JvmStatic fun isOnline(ctx: Context) = com.hm.admanagerx.isOnline(ctx)
    @JvmStatic fun finishActivity(activity: Activity) = activity.finish()
    @JvmStatic fun showSnackbar(view: ConstraintLayout, msg: String) = view.showSnackbar(msg)
    /** A short snackbar over the screen's content; [onDismissed] runs once it is gone. */
    @JvmStatic fun showSnackbar(activity: Activity, msg: String, onDismissed: () -> Unit) {
        // The snackbar is anchored at the activity's content view. onDismissed runs for any
        // dismissal, whether timeout, swipe or replacement by another snackbar, since the event is
        // ignored.
        SnackbarHost.make(activity.findViewById(android.R.id.content), msg, -1)
            .addCallback(object : com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback<SnackbarHost>() {
                override fun onDismissed(transientBottomBar: SnackbarHost?, event: Int) = onDismissed()
            }).show()
    }
    @JvmStatic fun getScaledBitmap(context: Context, resId: Int, width: Int, height: Int) = app.ui.getScaledBitmap(context, resId, width, height)
    @JvmStatic fun loadImageWithGlide(url: String, view: ImageView) = view.loadImageWithGlide(url)
    @JvmStatic fun loadVideoThumbnail(view: ImageView, url: String, onSuccess: () -> Unit, onFailure: () -> Unit) = view.loadVideoThumbnail(url, onSuccess, onFailure)
    @JvmStatic fun getLocationMarkerBitmap(context: Context) = app.ui.getLocationMarkerBitmap(context)
    @JvmStatic fun getScreenWidthFraction(context: Context, fraction: Float) = app.ui.getScreenWidthFraction(context, fraction)
    @JvmStatic fun animatePulse(view: View, listener: (() -> Unit)?, flags: Int) = app.ui.animatePulse(view, listener, flags)
    @JvmStatic fun isLowEndDevice(context: Context) = app.ui.isLowEndDevice(context)
    @JvmStatic fun showConfirmDialog(activity: Activity, message: String, doOnPositiveClick: () -> Unit) = activity.showConfirmDialog(message, doOnPositiveClick)
    @JvmStatic fun showTwoButtonDialog(activity: Activity, title: String, message: String, okText: String, onOk: () -> Unit) = activity.showTwoButtonDialog(title, message, okText, onOk)
    @JvmStatic fun showNoInternetDialog(activity: Activity) = activity.showNoInternetDialog()
    @JvmStatic fun disableClickFor(view: View, duration: Long) = view.disableClickFor(duration)
    @JvmStatic fun startActivityWithTransition(activity: Activity, cls: Class<*>, launcher: ActivityLauncher<Intent>?) = activity.startActivityWithTransition(cls, launcher)
    /**
     * Takes the same path as startActivityWithTransition; a result arrives only when a launcher is
     * passed.
     */
    @JvmStatic fun startActivityForResult(activity: Activity, cls: Class<*>, launcher: ActivityLauncher<Intent>?) = activity.startActivityWithTransition(cls, launcher)
    @JvmStatic fun overrideLeftTransition(activity: Activity) = activity.overrideLeftTransition()
    @JvmStatic fun restorePurchase(activity: Activity, isRestored: Boolean, listener: AdsPurchaseListener) = activity.restorePurchase(isRestored, listener)
    @JvmStatic fun resetPremium(activity: Activity, listener: AdsPurchaseListener) = activity.resetPremium(listener)
    @JvmStatic fun shareParkingLocation(context: Context, location: String) = context.shareParkingLocation(location)
    @JvmStatic fun copyLocationToClipboard(context: Context, loc: LatLng, tst: String?) = context.copyLocationToClipboard(loc, tst)
    @JvmStatic fun hideKeyboard(view: View) = view.hideKeyboard()
    @JvmStatic fun hideKeyboardAndClearFocus(activity: Activity) = activity.hideKeyboardAndClearFocus()
    @JvmStatic fun showKeyboard(view: View) = view.showKeyboard()
    /**
     * The list is copied into an ArrayList because the top-level scanMediaFiles takes one.
     */
    @JvmStatic fun scanMediaFiles(context: Context, filesPath: List<String?>) = app.ui.scanMediaFiles(context, ArrayList(filesPath))
    @JvmStatic fun capitalize(text: String) = text.capitalize()
    @JvmStatic fun setVisibilityDelayed(view: ImageView, delayMs: Long) = view.setVisibilityDelayed(delayMs)
    @JvmStatic fun getCountryName(timezoneId: String) = app.ui.getCountryName(timezoneId)
    /**
     * Any Number is widened to Double, so an Int 2500 gives "2500.00", and very large Long values
     * may lose precision before formatting.
     */
    @JvmStatic fun formatCount(value: Number) = app.ui.formatCount(value.toDouble())
}
