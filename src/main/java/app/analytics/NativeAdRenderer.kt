/*
 * Drives the native ad container through loading, ready and unavailable states. While loading, the
 * placeholder view pulses its alpha through one animator kept in shared object state. Every other
 * branch, and detachAdView, stops that animator and resets alpha to 1 before hiding the
 * placeholder. When an ad is ready, it becomes the container's only child and fills it.
 */
package app.analytics

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.resources.PaywallIds
import paywall3.BannerAdState
import paywall3.Loading
import paywall3.Unavailable

object NativeAdRenderer {

    /**
     * Only one pulse runs at a time across all containers, because this field belongs to the
     * singleton.
     */
    private var shimmerAnimator: ObjectAnimator? = null

    private fun stopShimmer(shimmer: View?) {
        shimmerAnimator?.cancel()
        shimmerAnimator = null
        shimmer?.alpha = 1f
    }

    fun apply(
        container: FrameLayout,
        shimmer: ImageView?,
        shimmerPlaceholder: View?,
        state: BannerAdState,
        onUnavailable: () -> Unit,
    ) {
        when (state) {
            Loading -> {
                shimmer?.visibility = View.GONE
                shimmerPlaceholder?.visibility = View.VISIBLE
                shimmerPlaceholder?.let { s ->
                    stopShimmer(s)
                    // Alpha goes from 0.35 to 1 over 700 ms and then back, repeating until
                    // stopShimmer cancels it.
                    val anim = ObjectAnimator.ofFloat(s, View.ALPHA, 0.35f, 1f).apply {
                        duration = 700L
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ValueAnimator.REVERSE
                        start()
                    }
                    shimmerAnimator = anim
                }
            }
            is BannerAdState.Ready -> {
                val ad = state.adView
                stopShimmer(shimmerPlaceholder)
                shimmerPlaceholder?.visibility = View.GONE
                // The shimmer image is dropped and the ad is detached from any previous parent,
                // since Android allows one parent per view. All remaining children are then
                // removed.
                shimmer?.let { container.removeView(it) }
                (ad.parent as? ViewGroup)?.removeView(ad)
                (0 until container.childCount).asSequence()
                    .map(container::getChildAt)
                    .filter { it != ad }
                    .toList()
                    .forEach(container::removeView)
                if (ad.parent !== container) {
                    container.addView(ad, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))
                }
                shimmer?.visibility = View.GONE
            }
            Unavailable -> {
                stopShimmer(shimmerPlaceholder)
                shimmerPlaceholder?.visibility = View.GONE
                onUnavailable()
            }
        }
    }

    /**
     * Keeps only the child with the shimmer id, hidden; the ad and anything else are removed.
     */
    fun detachAdView(container: FrameLayout) {
        stopShimmer(container.findViewById(PaywallIds.native_ad_shimmer))
        container.findViewById<View?>(PaywallIds.native_ad_shimmer)?.visibility = View.GONE
        (0 until container.childCount).asSequence()
            .map(container::getChildAt)
            .filter { it.id != PaywallIds.native_ad_shimmer }
            .toList()
            .forEach(container::removeView)
    }
}
