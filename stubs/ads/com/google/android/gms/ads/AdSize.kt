// Stand-in for Google Mobile Ads' AdSize (play-services-ads is not served here).
package com.google.android.gms.ads

import android.content.Context

class AdSize(val width: Int, val height: Int) {
    fun getWidthInPixels(context: Context): Int = (width * context.resources.displayMetrics.density).toInt()
    fun getHeightInPixels(context: Context): Int = (height * context.resources.displayMetrics.density).toInt()

    override fun equals(other: Any?): Boolean = other is AdSize && other.width == width && other.height == height
    override fun hashCode(): Int = width * 31 + height
    override fun toString(): String = "${width}x$height"

    /**
     * Only four of the public AdSize constants are defined here, while Google Mobile Ads also has
     * others such as LEADERBOARD and FLUID.
     */
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
        @JvmField val FULL_BANNER = AdSize(468, 60)

        /** Anchored adaptive banner: the given width (dp), height 15% of the screen's height, 50..90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
            val metrics = context.resources.displayMetrics
            val screenHeightDp = (metrics.heightPixels / metrics.density).toInt()
            return AdSize(width, (screenHeightDp * 15 / 100).coerceIn(50, 90))
        }
    }
}
