/*
 * Handles the end of the consent form shown by the consent flow in ConsentUtils. It sets the
 * shared flag and records a success or failure analytics event. It then calls back with true only
 * when there is no error message. When an error is present, it also logs a remote config value on
 * a background coroutine.
 */
package app.ui

import app.core.Analytics
import app.coroutines.CollectionUtils
import app.dashboard.pricing.RemoteConfigRepository
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConsentDismissListener(
    private val consentInfo: ConsentInformation,
    private val consentFlag: Ref.BooleanRef,
    private val callback: (Boolean) -> Unit,
    private val dataRepo: RemoteConfigRepository
) : ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(error: FormError?) {
        // canRequestAds is only logged here and does not affect the result.
        val canShow = consentInfo.canRequestAds()
        CollectionUtils.logWithTag("show listener : $canShow, ${error?.message}", "ConsentForm")

        var treatAsDisliked: Boolean
        // This runs only when the form reported an error, and it runs off the main thread.
        error?.let {
            CoroutineScope(Dispatchers.IO).launch {
                CollectionUtils.logWithTag("Remote Config new : ${dataRepo.remoteConfig.getLong("ads_onboarding_native")}", "Popup")
            }
        }

        // Mark consent form as shown
        consentFlag.element = true

        // This is true when the error is null or its message is null. Success is logged in that
        // case and failure otherwise.
        treatAsDisliked = error?.message == null
        if (treatAsDisliked) {
            Analytics.logEvent("consent_success","consent_success")
        } else {
            Analytics.logEvent("consent_failed","consent_failed")
        }
        // Callback with false if the error carries a message
        callback(treatAsDisliked)
    }
}
