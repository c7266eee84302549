package app.listeners

import app.dashboard.pricing.RemoteConfigRepository
import app.paywall3.ViewModelResolver
import obraro.liveearthcam.livestreetview.ui.activities.LanguageDashboard
import app.data.viewmodel.FeedbackViewModel

/**
 * Supplies LanguageDashboard dependencies: mode 0 resolves RemoteConfigRepository, any other mode
 * the FeedbackViewModel scoped to the dashboard's ViewModelStore.
 */
class LanguageDashboardProvider(private val dashboard: LanguageDashboard, private val mode: Int) :
    () -> Any? {
    override fun invoke(): Any? =
        when (mode) {
            0 -> com.bumptech.glide.e_2.o(dashboard).resolve(
                null,
                null,
                RemoteConfigRepository::class
            )

            else -> ViewModelResolver.resolveViewModel(
                FeedbackViewModel::class, dashboard.viewModelStore,
                dashboard.defaultViewModelCreationExtras, null,
                com.bumptech.glide.e_2.o(dashboard), null
            )
        }
}
