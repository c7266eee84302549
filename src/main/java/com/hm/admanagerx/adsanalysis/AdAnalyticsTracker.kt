/*
 * Per-placement counters that can be read publicly but only changed through the track methods.
 * Each track call adds one to a single counter, starting from 0, and nothing in this class ever
 * resets them.
 */
package com.hm.admanagerx.adsanalysis

/** Counts one placement's ad events (requests, loads, failures, shows, impressions, clicks). */
class AdAnalyticsTracker(val adKey: String) {
    var requests = 0; private set
    var loads = 0; private set
    var loadFailures = 0; private set
    var shows = 0; private set
    var showFailures = 0; private set
    var impressions = 0; private set
    var clicks = 0; private set

    fun trackAdRequest() { requests++ }
    fun trackAdLoaded() { loads++ }
    fun trackAdLoadFailed() { loadFailures++ }
    fun trackAdShow() { shows++ }
    fun trackAdShowFailed() { showFailures++ }
    fun trackAdImpression() { impressions++ }
    fun trackAdClicked() { clicks++ }
}
