package com.bumptech.glide

import android.content.res.Resources

/** Helpers the code calls under this name; [R] turns density-independent pixels into pixels. */
object f_2 {
    @JvmStatic
    fun R(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
