// Stand-in for Google Mobile Ads' NativeAdView (play-services-ads is not served here): a
// FrameLayout that keeps the asset views registered on it and the ad bound to it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var advertiserView: View? = null
    var starRatingView: View? = null
    var priceView: View? = null
    var storeView: View? = null
    var mediaView: MediaView? = null
    var nativeAd: NativeAd? = null
        private set

    fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
        mediaView?.mediaContent = ad.mediaContent
    }

    fun destroy() {
        nativeAd = null
    }
}
