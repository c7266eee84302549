// Stand-in for Google Mobile Ads' MediaView (play-services-ads is not served here): an empty
// FrameLayout holding the media content and scale type set on it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * This view only stores the content; the real MediaView displays the media content it is
     * given.
     */
    var mediaContent: MediaContent? = null
    var imageScaleType: ImageView.ScaleType? = null
        private set

    fun setImageScaleType(scaleType: ImageView.ScaleType) {
        imageScaleType = scaleType
    }
}
