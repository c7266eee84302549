/*
 * Resolves paywall dependencies for NewPaywallVariantActivity on invoke. Mode 0 asks the object
 * returned by com.bumptech.glide.e_2.o for a RemoteConfigRepository. Mode 1 gets a
 * FeedbackViewModel and any other mode a BillingManager, both through ViewModelResolver with the
 * activity's viewModelStore and default creation extras.
 */
package app.listeners

import billing.BillingManager
import app.dashboard.pricing.RemoteConfigRepository
import app.paywall3.ViewModelResolver
import obraro.liveearthcam.livestreetview.ui.activities.NewPaywallVariantActivity
import app.data.viewmodel.FeedbackViewModel

class PaywallDependencyProvider(private val activity: NewPaywallVariantActivity, private val mode: Int) :
    () -> Any? {
    override fun invoke(): Any? =
        when (mode) {
            0 -> com.bumptech.glide.e_2.o(activity).resolve(null, null, RemoteConfigRepository::class)
            1 -> ViewModelResolver.resolveViewModel(FeedbackViewModel::class,activity.viewModelStore,
                activity.defaultViewModelCreationExtras,null,com.bumptech.glide.e_2.o(activity),null)
            else -> ViewModelResolver.resolveViewModel(
                BillingManager::class, activity.viewModelStore,  activity.defaultViewModelCreationExtras,
                null,com.bumptech.glide.e_2.o(activity), null)

        }
}
