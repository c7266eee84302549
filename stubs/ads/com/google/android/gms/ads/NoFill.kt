// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: no ad server is
// reachable, so every request ends asynchronously on the main thread with a "no fill" load error.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

object NoFill {
    const val ERROR_CODE_NO_FILL = 3
    const val DOMAIN = "com.google.android.gms.ads"

    /** Posts [onFailed] with a fresh no-fill error, after the caller's current work has finished. */
    fun post(onFailed: (LoadAdError) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            onFailed(LoadAdError(ERROR_CODE_NO_FILL, "No fill.", DOMAIN, null, ResponseInfo(null, null, null)))
        }
    }
}

/** Ends a full-screen format's load request: the callback hears "no fill" asynchronously. */
object NoFillRequest {
    fun fail(callback: AdLoadCallback<*>) {
        NoFill.post { error -> callback.onAdFailedToLoad(error) }
    }
}
