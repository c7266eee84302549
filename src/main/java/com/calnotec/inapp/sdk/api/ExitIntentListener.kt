/*
 * The host overrides only the events it cares about; every method returns Unit and has an empty
 * default, so skipping one changes nothing in the popup flow.
 */
package com.calnotec.inapp.sdk.api

import android.widget.FrameLayout
import app.premium.EligibilityResult
import app.premium.OfferEvent
import purchase.PurchaseType

/**
 * Host callbacks for the exit-intent popups (registered with BelsaRen.setExitIntentListener);
 * one method per event ExitIntentDispatcher hands on. All have empty defaults.
 */
interface ExitIntentListener {
    fun onExitIntentShown(event: OfferEvent) {}
    /**
     * reason carries why no popup was shown, so the host can fall back, for example by closing
     * itself.
     */
    fun onExitIntentUnavailable(reason: EligibilityResult) {}
    fun onExitIntentDismissed() {}
    /** The ad variant's empty container, for the host to put its own ad in. */
    fun onAdContainerReady(container: FrameLayout) {}
    fun onCtaTapped(type: PurchaseType) {}
    fun onPurchaseStarted(productId: String) {}
    fun onPurchaseSucceeded(productId: String) {}
    fun onPurchaseFailed(productId: String, errorCode: Int) {}
    fun onGoBackTapped() {}
    fun onCloseAppTapped() {}
}
