/*
 * Handles a paywall result in one of two modes. The mode is fixed by which constructor is used:
 * the argument order selects it. Mode 0 reads a PaywallResult2 and, depending on the outcome,
 * calls back, offers the discount popup or runs the fallback. Mode 1 passes an Eligibility to
 * BelsaRen.onAdDismissedResult.
 */
package app.ui

import app.coroutines.CollectionUtils
import app.resources.BelsaRen
import base.BaseActivity
import paywall.ForwardingCallback
import paywall3.Dismissed2
import paywall3.Eligibility
import paywall3.PaywallResult2

class OnboardingPaywallCallback : (Any?) -> Any? {
    private val activity: BaseActivity
    private val callback: (Boolean) -> Unit
    private val onFallback: () -> Unit
    private val mode: Int

    /**
     * Passing the callback first selects mode 0.
     */
    constructor(callback: (Boolean) -> Unit, activity: BaseActivity, onFallback: () -> Unit) {
        this.mode = 0
        this.activity = activity
        this.onFallback = onFallback
        this.callback = callback
    }

    /**
     * Passing the activity first selects mode 1.
     */
    constructor(activity: BaseActivity, onFallback: () -> Unit, callback: (Boolean) -> Unit) {
        this.mode = 1
        this.activity = activity
        this.onFallback = onFallback
        this.callback = callback
    }

    override fun invoke(param: Any?): Any? {
        return when (mode) {
            0 -> {
                // In mode 0, any other argument type throws here.
                val result = param as PaywallResult2
                CollectionUtils.log("showOnboardingPaywall: " + result)
                when (result) {
                    is PaywallResult2.Purchased -> {
                        // A purchase reports true straight away.
                        callback(true)
                    }
                    is Dismissed2 -> {
                        // User closed without buying - check for exit discount popup
                        BelsaRen.checkAndShowPendingDiscountPopup(
                            activity = activity,
                            dismissPopup = ActionClickListener(0, callback),
                            getStarted = ForwardingCallback(12, callback),
                            feedback = ActionClickListener(1, callback)
                        )
                    }
                    is PaywallResult2.NotShown -> {
                        // If the paywall was not shown, control goes to the fallback and the
                        // callback is not called.
                        onFallback()
                    }
                }
                // Mode 0 always returns Unit.
                Unit
            }
            else -> {
                // In mode 1 the argument must be an Eligibility, and the result is whatever
                // onAdDismissedResult returns.
                val result = param as Eligibility
                BelsaRen.onAdDismissedResult(activity, onFallback, callback, result)
            }
        }
    }
}
