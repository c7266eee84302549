package com.hm.admanagerx

import android.content.Context
import com.hm.admanagerx.utility.TinyDB

/**
 * Loading defaults to allowed when the key was never written, while both show checks default to
 * false.
 */
internal fun Context.checkAdLoad(): Boolean = TinyDB.getInstance(this).getBoolean("loadOpenAd", true)

internal fun Context.checkAdShow(): Boolean = TinyDB.getInstance(this).getBoolean("showOpenAd")

internal fun Context.checkInterAdShow(): Boolean = TinyDB.getInstance(this).getBoolean("isInterAdShow")


internal fun Context.isAppOpenAdLoad(isUnKnownScreenAvailable: Boolean) =
    TinyDB.getInstance(this).putBoolean("loadOpenAd", isUnKnownScreenAvailable)

internal fun Context.isAppOpenAdShow(isUnKnownScreenAvailable: Boolean) =
    TinyDB.getInstance(this).putBoolean("showOpenAd", isUnKnownScreenAvailable)

internal fun Context.isInterAdShow(isInterAdShow: Boolean) =
    TinyDB.getInstance(this).putBoolean("isInterAdShow", isInterAdShow)

/**
 * Re-enables both loading and showing of app-open ads.
 */
internal fun Context.resetAppOpenChecks() {
    isAppOpenAdShow(true)
    isAppOpenAdLoad(true)
}
