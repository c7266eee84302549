/*
 * Provides two dependencies for OxygenLevelActivity from Koin: kind 0 fetches
 * RemoteConfigRepository from the activity's Koin scope, and any other kind resolves
 * StreetViewViewModel.
 */
package app.callbacks

import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.StreetViewViewModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.OxygenLevelActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * The opt-in acknowledges that the calls below use Koin's internal API.
 */
@OptIn(KoinInternalApi::class)
class OxygenLevelViewModelProvider(private val activity: OxygenLevelActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                activity.getKoinScope().get<RemoteConfigRepository>()
            }
            else -> {
                // The ViewModel is kept in the activity's ViewModelStore, so repeated calls return
                // the same instance for that store.
                resolveViewModel(
                    StreetViewViewModel::class,
                    activity.viewModelStore,
                    extras = activity.defaultViewModelCreationExtras,
                    qualifier = null,
                    scope = activity.getKoinScope(),
                    parameters = null
                )
            }
        }
}
