/*
 * Suspends while collecting one of the premium activity's billing flows, handing each emission to
 * a PremiumPlanCollector of matching type. Types 0 and 3 collect products2, type 2 collects
 * purchase events, and type 1 and any other number collect the repository's products.
 */
package app.listeners

import kotlinx.coroutines.CoroutineScope
import obraro.liveearthcam.livestreetview.ui.activities.PremiumActivity

// Collects one of the premium screen's flows; the type selects the flow and its collector.
class PremiumCollector(val activity: PremiumActivity, val type: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val a = activity
        when(type){
            0 -> {
                a.billing.products2.collect(PremiumPlanCollector(a, 0))
            }

            1 -> {
                a.billing.repository.products.collect(PremiumPlanCollector(a, 1))
            }

            2 -> {
                a.billing.repository.purchaseEvent.collect(PremiumPlanCollector(a, 2))
            }

            3 -> {
                a.billing.products2.collect(PremiumPlanCollector(a, 3))
            }

            else -> {
                a.billing.repository.products.collect(PremiumPlanCollector(a, 4))
            }
        }

    }
}
