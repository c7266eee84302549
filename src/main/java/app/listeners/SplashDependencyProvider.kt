package app.listeners

import billing.BillingManager
import app.dashboard.pricing.RemoteConfigRepository
import app.paywall3.ViewModelResolver
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity
import app.ui.AdsManager
import app.data.viewmodel.FeedbackViewModel

/**
 * Supplies Splash dependencies by mode: 0 remote config, 1 ads manager, 2 FeedbackViewModel, any
 * other value BillingManager.
 */
class SplashDependencyProvider(private val activity: SplashActivity, private val mode: Int) :
    () -> Any? {
    override fun invoke(): Any? =
        when (mode) {
            0 -> com.bumptech.glide.e_2.o(activity).resolve(null, null, RemoteConfigRepository::class)
            1 -> com.bumptech.glide.e_2.o(activity).resolve(null, null, AdsManager::class)
            // View models are resolved against the activity's own ViewModelStore, so they live as
            // long as the activity's store.
            2 -> ViewModelResolver.resolveViewModel(
                FeedbackViewModel::class, activity.viewModelStore,
                activity.defaultViewModelCreationExtras, null,
                com.bumptech.glide.e_2.o(activity), null
            )

            else -> ViewModelResolver.resolveViewModel(
                BillingManager::class, activity.viewModelStore,
                activity.defaultViewModelCreationExtras, null,
                com.bumptech.glide.e_2.o(activity), null
            )
        }

}
