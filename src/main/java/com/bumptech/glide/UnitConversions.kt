/*
 * Uses the system display density and truncates the result, so 10 dp at density 2.75 gives 27.
 */
package com.bumptech.glide

import android.content.res.Resources

/** Unit conversions; [dpToPx] turns density-independent pixels into pixels. */
object UnitConversions {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
