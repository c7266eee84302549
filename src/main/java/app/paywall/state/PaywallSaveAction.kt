/*
 * A two-argument callback whose kind, fixed at construction, chooses between saving a position and
 * reporting success; it always returns Unit.
 */
package app.paywall.state

import app.analytics.FloatingPositionStore

class PaywallSaveAction(courier: FloatingTimerView, private val kind: Int): (Any?, Any?) -> Any? {
    private val view = courier

    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?, b: Any?): Any? {
        when(kind) {
            // stores the view's x/y position
            0 -> {
                // Non-Float arguments make the casts throw, and the saved position is keyed by the
                // view's configKey.
                FloatingPositionStore.save(view.context, view.configKey, a as Float, b as Float)
            }
            else -> {
                view.reportOutcome(true)
            }
        }
        return Unit
    }
}
