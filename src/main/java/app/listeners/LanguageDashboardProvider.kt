/*
 * Resolves a dependency for the LanguageDashboard activity on each invoke: mode 0 fetches the
 * RemoteConfigRepository from Koin, and every other mode fetches the activity's FeedbackViewModel.
 */
package app.listeners

import app.dashboard.pricing.RemoteConfigRepository
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import obraro.liveearthcam.livestreetview.ui.activities.LanguageDashboard
import app.data.viewmodel.FeedbackViewModel

class LanguageDashboardProvider(private val dashboard: LanguageDashboard, private val mode: Int) :
    () -> Any? {
    override fun invoke(): Any? =
        when (mode) {
            0 -> dashboard.get<RemoteConfigRepository>()

            else -> dashboard.getViewModel<FeedbackViewModel>()
        }
}
