package obraro.liveearthcam.livestreetview.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.bumptech.glide.c_2
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdSize

import obraro.liveearthcam.livestreetview.R

fun Activity.getAdSize(frameLayout: FrameLayout): AdSize {
    val windowMetrics = windowManager!!.currentWindowMetrics
    val bounds = windowMetrics.bounds
    var width = frameLayout.width.toFloat()
    // A frame that has not been laid out yet reports width 0, so the full window width is used
    // instead.
    if (width == 0f) {
        width = bounds.width().toFloat()
    }

    val density = resources.displayMetrics.density
    // AdSize expects dp, so pixels are divided by density; 1080 px at density 2.75 gives 392 dp.
    val adWidth = (width / density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
}

fun Context.getAdaptiveBannerSize(): AdSize {

    val display = resources.displayMetrics
    val adWidthPixels: Int = display.widthPixels
    val density = display.density
    // Uses the full display width in dp, for example 720 px at density 2.0 gives 360 dp, whatever
    // width the container has.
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

fun FrameLayout.showShimmer() {
    val shimmerLay = ShimmerFrameLayout(context)
    // The placeholder is full width with a fixed height of 55 passed through c_2.x before being
    // used as a pixel height.
    shimmerLay.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, c_2.x(55))
    shimmerLay.setBackgroundColor(context.getColor(R.color.shimmerColor))
    addView(shimmerLay)
    shimmerLay.startShimmer()
}

fun FrameLayout.showShimmerHome() {
    val shimmerLay = ShimmerFrameLayout(context)
    // Same as showShimmer but with a taller placeholder of 115 for the home layout.
    shimmerLay.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, c_2.x(115))
    shimmerLay.setBackgroundColor(context.getColor(R.color.shimmerColor))
    addView(shimmerLay)
    shimmerLay.startShimmer()
}

fun showLog(tag: String, message: String) {
}
