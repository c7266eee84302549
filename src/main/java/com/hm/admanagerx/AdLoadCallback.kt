/*
 * Wraps one ad-related callback as a function value: the constructor captures a flag, a container
 * layout and a continuation, and invoke hands the loaded object to the ParentAdsManagerX handler
 * selected by kind.
 */
package com.hm.admanagerx

import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.b0_2

class AdLoadCallback(
    val flagRef: b0_2,
    val layout: FrameLayout,
    val continuation: () -> Unit,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Shortcut for the native-ad case: it fixes kind at 1 and reorders the arguments to match the
     * primary constructor.
     */
    constructor(continuation: () -> Unit, flagRef: b0_2, layout: FrameLayout) :
        this(flagRef, layout, continuation, 1)

    /**
     * The argument is cast to the type that branch expects, so passing the wrong type for a kind
     * throws ClassCastException.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> ParentAdsManagerX.showLoadedBanner(flagRef, layout, continuation, o as AdView)
        1 -> ParentAdsManagerX.onNativeAdLoaded(continuation, flagRef, layout, o as NativeAd)
        2 -> ParentAdsManagerX.onAdLoadFinished(flagRef, layout, continuation, o as Unit)
        else -> ParentAdsManagerX.attachBannerView(flagRef, layout, continuation, o as AdView)
    }
}
