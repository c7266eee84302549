/*
 * Shows the remove-ads step before continuing. When the activity is finishing or destroyed, or
 * after the checks are logged, it simply calls onProceed. getDataRepo fetches the repository from
 * Koin and returns null on any failure.
 */
@file:JvmName("RemoveAdsUtils")

package app.ui

import app.coroutines.CollectionUtils
import app.dashboard.pricing.RemoteConfigRepository
import androidx.appcompat.app.AppCompatActivity
import org.koin.core.context.GlobalContext

fun AppCompatActivity.showRemoveAdsPopup(onProceed: () -> Unit) {
    CollectionUtils.log("showBelsaRenRemoveAdsPopup: " + this.isFinishing)
    // A closing activity skips straight to onProceed.
    if (this.isFinishing || this.isDestroyed) {
        onProceed()
        return
    }

    // The repository lookup is only logged. onProceed runs next in every case.
    CollectionUtils.log("showBelsaRenRemoveAdsPopup2: " + (if (getDataRepo() != null) false else null))
    onProceed()
}

fun getDataRepo(): RemoteConfigRepository? {
    return try {
        // If Koin is not started or has no definition, the exception becomes null.
        GlobalContext.get().get<RemoteConfigRepository>()
    } catch (_: Exception) {
        null
    }
}
