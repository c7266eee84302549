// Stand-in for Google Mobile Ads' NativeAd (play-services-ads is not served here). Native loads end
// with "no fill", so no instance is ever handed out.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import android.net.Uri
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val advertiser: String?
    abstract val icon: Image?
    abstract val starRating: Double?
    abstract val price: String?
    abstract val store: String?
    abstract val mediaContent: MediaContent?
    abstract val responseInfo: ResponseInfo?
    abstract fun setOnPaidEventListener(listener: OnPaidEventListener?)
    abstract fun destroy()

    abstract class Image {
        abstract val drawable: Drawable?
        abstract val uri: Uri?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

/** Stand-in for Google Mobile Ads' MediaContent. */
abstract class MediaContent {
    abstract val aspectRatio: Float
    abstract fun hasVideoContent(): Boolean
}
