// Stand-in for Google Mobile Ads' native AdLoader (play-services-ads is not served here): each
// load ends asynchronously with a "no fill" error to the listener.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    val adUnitId: String,
    private val adListener: AdListener?,
) {
    var isLoading: Boolean = false
        private set

    fun loadAd(request: AdRequest) {
        isLoading = true
        NoFill.post { error ->
            isLoading = false
            adListener?.onAdFailedToLoad(error)
        }
    }

    /** As [loadAd]: the request for up to [maxNumberOfAds] ads ends with no fill. */
    fun loadAds(request: AdRequest, maxNumberOfAds: Int) = loadAd(request)

    class Builder(context: Context, private val adUnitId: String) {
        private var listener: AdListener? = null
        private var onLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var options: NativeAdOptions? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder { onLoaded = listener; return this }
        fun withAdListener(listener: AdListener): Builder { this.listener = listener; return this }
        fun withNativeAdOptions(options: NativeAdOptions): Builder { this.options = options; return this }
        // The native-ad listener and options set on this builder are dropped here, so only the
        // AdListener hears the outcome; the real builder passes the listener on so that loaded
        // native ads reach it.
        fun build(): AdLoader = AdLoader(adUnitId, listener)
    }
}
