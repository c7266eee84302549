package com.bumptech.glide

/** Density-independent pixels to pixels, as the screens call it. */
fun dpToPx(dp: Int): Int = UnitConversions.dpToPx(dp)

/** When the last debounced click was accepted (elapsed real time, ms). */
var lastClickTime: Long = 0L
