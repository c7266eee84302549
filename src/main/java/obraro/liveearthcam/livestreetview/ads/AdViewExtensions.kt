/*
 * View helpers for ads. Two of them size anchored adaptive banners from a width in dp. The others
 * set view visibility, add shimmer placeholders that start animating at once, and supply a logger
 * that does nothing.
 */
package obraro.liveearthcam.livestreetview.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.UnitConversions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdSize

import obraro.liveearthcam.livestreetview.R

/**
 * Uses the frame's laid-out width, or the full window width while the frame still measures 0, then
 * converts pixels to dp. For example, 1080 px at density 2.75 gives 392. currentWindowMetrics
 * needs API 30 or later.
 */
fun Activity.getAdSize(frameLayout: FrameLayout): AdSize {
    val windowMetrics = windowManager!!.currentWindowMetrics
    val bounds = windowMetrics.bounds
    var width = frameLayout.width.toFloat()
    if (width == 0f) {
        width = bounds.width().toFloat()
    }

    val density = resources.displayMetrics.density
    val adWidth = (width / density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
}

/**
 * Always uses the full display width, whatever the container is. For example, 1440 px at density
 * 3.5 gives 411 dp.
 */
fun Context.getAdaptiveBannerSize(): AdSize {

    val display = resources.displayMetrics
    val adWidthPixels: Int = display.widthPixels
    val density = display.density
    val adWidth = (adWidthPixels / density).toInt()

    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)

}

fun View.hide() {
    this.visibility = View.GONE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.show() {
    this.visibility = View.VISIBLE
}

/**
 * Adds a 55-unit-high, full-width placeholder, as converted by UnitConversions.dpToPx, and
 * starts its animation; each call adds another view.
 */
fun FrameLayout.showShimmer() {
    ShimmerFrameLayout(context).apply {
        layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UnitConversions.dpToPx(55))
        setBackgroundColor(context.getColor(R.color.shimmerColor))
    }.let { addView(it); it.startShimmer() }
}

/**
 * Works like showShimmer but is 115 units high. Each call also adds another view here.
 */
fun FrameLayout.showShimmerHome() {
    val shimmerLay = ShimmerFrameLayout(context)
    shimmerLay.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UnitConversions.dpToPx(115))
    shimmerLay.setBackgroundColor(context.getColor(R.color.shimmerColor))
    addView(shimmerLay)
    shimmerLay.startShimmer()
}

fun showLog(adTag: String, message: String) {
    // Intentionally does nothing.
}
