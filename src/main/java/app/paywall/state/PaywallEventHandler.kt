/*
 * Turns each invocation into a report to the view, with the kind fixed at construction choosing
 * the branch; kinds 0, 2 and 3 report success, and kind 1 reports failure.
 */
package app.paywall.state

import paywall3.PaywallResult2
import paywall3.Route

class PaywallEventHandler(courier: FloatingTimerView, private val kind: Int): (Any?) -> Unit {
    private val view = courier

    override fun invoke(it: Any?) {
        when(kind) {
            0 -> {
                view.reportOutcome(true)
            }
            1 -> {
                view.reportOutcome(false)
            }
            2 -> {
                view.reportOutcome(true)
            }
            3 -> {
                view.reportOutcome(true)
            }
            // session result: success only for a purchase
            4 -> {
                view.reportOutcome(it is PaywallResult2.Purchased)
            }
            else -> {
                // Any other kind expects a Route argument, and a non-Route argument makes the cast
                // throw.
                view.tracker.routed(it as Route)
            }
        }
    }
}
