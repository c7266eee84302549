/*
 * A function object that resolves one dependency for the language screen by kind. Kind 0 returns
 * the RemoteConfigRepository from Koin, kind 1 the FeedbackViewModel, and any other kind the
 * BillingViewModel; the result is typed Any? and must be cast.
 */
package app.listeners

import billing.BillingViewModel
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.FeedbackViewModel
import obraro.liveearthcam.livestreetview.ui.activities.LanguageOnBoardSelection
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LazyViewModelProvider(
    private val activity: LanguageOnBoardSelection, private val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (type) {
            0 -> activity.getKoin().get<RemoteConfigRepository>()
            1 -> activity.getViewModel<FeedbackViewModel>()
            else -> activity.getViewModel<BillingViewModel>()
        }
    }
}
