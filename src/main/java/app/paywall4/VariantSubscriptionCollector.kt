/*
 * Suspends while collecting subscription state, handing each emission to a PriceBindingJob built
 * from this screen, config source and variant. collectLatest cancels its unfinished run when newer
 * state arrives.
 */
package app.paywall4

import app.resources.BelsaRen
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.flow.collectLatest

class VariantSubscriptionCollector(

    val screen: FreeTrialValuePropFragment,
    val configSource: BelsaRen,
    val variantConfig: VariantConfig?

) {

    suspend fun collectPrices() {

        screen.subscriptionRepository().subscriptionInfoList.collectLatest(
            PriceBindingJob(
                screen = screen,
                configSource = configSource,
                variantConfig = variantConfig
            )
        )
    }
}
