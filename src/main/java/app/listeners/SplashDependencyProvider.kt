package app.listeners

import app.data.viewmodel.CamFavoritesViewModel
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.dashboard.pricing.RemoteConfigRepository
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity
import app.ui.AdsManager
import app.data.viewmodel.FeedbackViewModel

/**
 * Supplies Splash dependencies by mode: 0 remote config, 1 ads manager, 2 FeedbackViewModel, any
 * other value the custom-ads view model.
 */
class SplashDependencyProvider(private val activity: SplashActivity, private val mode: Int) :
    () -> Any? {
    override fun invoke(): Any? =
        when (mode) {
            0 -> activity.get<RemoteConfigRepository>()
            1 -> activity.get<AdsManager>()
            // View models are resolved against the activity's own ViewModelStore, so they live as
            // long as the activity's store.
            2 -> activity.getViewModel<FeedbackViewModel>()

            // The view model that loads the app's own ads (CustomAds node).
            else -> activity.getViewModel<CamFavoritesViewModel>()
        }

}
