/*
 * Supplies the premium screen's dependencies on demand, with the type number choosing which one.
 * Type 0 returns a RemoteConfigRepository fetched from the scope returned for the activity, type 1
 * a FeedbackViewModel and any other number a BillingManager.
 */
package app.listeners

import app.billing.BillingManager
import app.data.viewmodel.FeedbackViewModel
import app.di.resolveViewModel
import app.dashboard.pricing.RemoteConfigRepository
import obraro.liveearthcam.livestreetview.ui.activities.PremiumActivity

// Lazily resolves the premium screen's dependencies; the type selects which one.
class PremiumViewModelProvider(val activity: PremiumActivity, val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when(type){
            0 -> return com.bumptech.glide.e_2.o(activity).get(null, null, RemoteConfigRepository::class)

            1 -> {
                // Type 1 and the else branch differ only in the requested class. Both pass the
                // activity's ViewModelStore, its default creation extras and the same scope lookup
                // as type 0.
                val viewModelStore = activity.viewModelStore
                val creationExtras = activity.defaultViewModelCreationExtras
                val scope = com.bumptech.glide.e_2.o(activity)
                return resolveViewModel(FeedbackViewModel::class, viewModelStore, creationExtras, null, scope, null)
            }

            else -> {
                val viewModelStore = activity.viewModelStore
                val creationExtras = activity.defaultViewModelCreationExtras
                val scope = com.bumptech.glide.e_2.o(activity)
                return resolveViewModel(BillingManager::class, viewModelStore, creationExtras, null, scope, null)
            }
        }
    }
}
