/*
 * Fetches the dashboard's dependencies from Koin when called, with [kind] choosing which one.
 * Kinds 0 and 1 resolve plain Koin definitions through get. Kinds 2 and any other value resolve
 * view models through getViewModel. The result is typed Any, so the caller must cast it to the
 * type that matches its kind.
 */
package app.listeners

import app.dashboard.pricing.LanguageManager
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.StreetViewViewModel as MapViewModel
import billing.BillingViewModel as BillingManager
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Resolves the dashboard's dependencies from Koin; [kind] picks which one. */
class ViewModelProviderAction(
    val activity: Dashboard,
    val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                activity.get<RemoteConfigRepository>()
            }

            1 -> {
                activity.get<LanguageManager>()
            }

            2 -> {
                // getViewModel ties the instance to the activity, unlike the plain get in kinds 0
                // and 1; any kind above 2 or below 0 falls through to the billing view model.
                activity.getViewModel<MapViewModel>()
            }

            else -> {
                activity.getViewModel<BillingManager>()
            }
        }
    }
}
