package obraro.liveearthcam.livestreetview.ads

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.f_2
import com.facebook.shimmer.ShimmerFrameLayout

import obraro.liveearthcam.livestreetview.R

/**
 * GONE frees the layout space, unlike invisible().
 */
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
 * Adds a 55-unit-high, full-width placeholder, as converted by f_2.R, and starts its animation;
 * each call adds another view.
 */
fun FrameLayout.showShimmer() {
    ShimmerFrameLayout(context).apply {
        layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, f_2.R(55))
        setBackgroundColor(context.getColor(R.color.shimmerColor))
    }.let { addView(it); it.startShimmer() }
}

fun showLog(adTag: String, message: String) {
    // Intentionally does nothing.
}
