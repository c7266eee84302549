/*
 * Reads and writes three Boolean flags in TinyDB, keyed loadOpenAd, showOpenAd and isInterAdShow;
 * each is* setter writes the key its check* getter reads.
 */
package com.hm.admanagerx

import android.content.Context
import com.hm.admanagerx.utility.TinyDB

/**
 * Returns true when loadOpenAd is unset; the other two reads pass no default.
 */
fun checkAdLoad(context: Context): Boolean = TinyDB.getInstance(context).getBoolean("loadOpenAd", true)

fun checkAdShow(context: Context): Boolean = TinyDB.getInstance(context).getBoolean("showOpenAd")

fun checkInterAdShow(context: Context): Boolean = TinyDB.getInstance(context).getBoolean("isInterAdShow")


fun isAppOpenAdLoad(context: Context, isUnKnownScreenAvailable: Boolean) =
    TinyDB.getInstance(context).putBoolean("loadOpenAd", isUnKnownScreenAvailable)

fun isAppOpenAdShow(context: Context, isUnKnownScreenAvailable: Boolean) =
    TinyDB.getInstance(context).putBoolean("showOpenAd", isUnKnownScreenAvailable)

fun isInterAdShow(context: Context, isInterAdShow: Boolean) =
    TinyDB.getInstance(context).putBoolean("isInterAdShow", isInterAdShow)

/**
 * Sets showOpenAd and loadOpenAd back to true; isInterAdShow is left unchanged.
 */
fun resetAppOpenChecks(context: Context) {
    isAppOpenAdShow(context, true)
    isAppOpenAdLoad(context, true)
}
