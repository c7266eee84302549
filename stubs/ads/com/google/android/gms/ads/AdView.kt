// Stand-in for Google Mobile Ads' banner AdView (play-services-ads is not served here): an empty
// FrameLayout whose loadAd ends asynchronously with a "no fill" error to its listener.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var responseInfo: ResponseInfo? = null
        private set
    var isLoading: Boolean = false
        private set
    private var paidEventListener: OnPaidEventListener? = null
    private var destroyed = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidEventListener = listener
    }

    fun loadAd(request: AdRequest) {
        if (destroyed) return
        isLoading = true
        NoFill.post { error ->
            isLoading = false
            if (!destroyed) adListener?.onAdFailedToLoad(error)
        }
    }

    fun pause() {}

    fun resume() {}

    fun destroy() {
        destroyed = true
        isLoading = false
        removeAllViews()
    }
}
