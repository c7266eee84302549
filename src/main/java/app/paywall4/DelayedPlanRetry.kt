/*
 * After 1.5 seconds, shows the static hero unless it is already shown or the view is gone.
 */
package app.paywall4

import kotlinx.coroutines.delay

class DelayedPlanRetry(
    val fragment: PaywallFragment3
) {

    suspend fun retry() {

        delay(1_500)

        if (!fragment.heroStatic &&
            fragment._binding != null &&
            fragment.isAdded) {

            fragment.showStaticHero()
        }
    }
}
