/*
 * Keeps one global load callback and one failure callback, each replaced by its setter and fired
 * by the matching trigger method with the given AdConfig. Setting a callback again replaces the
 * earlier one, so only one listener of each kind is held. A trigger that runs before any setter,
 * or after disposeCallbacks, only logs, because both calls are null-safe.
 */
package com.hm.admanagerx.utility

import android.util.Log
import com.hm.admanagerx.AdConfig

object AdEventsManager {

    var onAdLoaded: ((AdConfig) -> Unit)? = null
    var onAdFailed: ((AdConfig) -> Unit)? = null

    fun setLoadCallback(newCallback: (AdConfig) -> Unit) {
        Log.i("AdEventsManager", "setLoadCallback: ")
        this.onAdLoaded = newCallback
    }

    fun setFailCallback(newCallback: (AdConfig) -> Unit) {
        Log.i("AdEventsManager", "setFailCallback: ")
        this.onAdFailed = newCallback
    }

    fun triggerAdLoad(adConfig: AdConfig) {
        Log.i("AdEventsManager", "TAG triggerAdLoad: $onAdLoaded")
        onAdLoaded?.invoke(adConfig)
    }

    fun triggerAdFailed(adConfig: AdConfig) {
        Log.i("AdEventsManager", "TAG triggerAdFailed: $onAdFailed")
        onAdFailed?.invoke(adConfig)
    }

    fun disposeCallbacks() {
        Log.i("AdEventsManager", "disposeCallbacks: ")
        this.onAdLoaded = null
        this.onAdFailed = null
    }

}
