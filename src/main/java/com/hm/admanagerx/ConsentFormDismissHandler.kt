/*
 * Adapts a consent-form dismissal to GatherConsentWithTimeout, carrying the activity, the timeout
 * job, the resume flag, the consent manager and both completion callbacks captured at
 * construction.
 */
package com.hm.admanagerx

import androidx.fragment.app.n0_2
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import kotlin.jvm.internal.b0_2
import kotlin.jvm.internal.x_2

class ConsentFormDismissHandler(
    val activity: n0_2,
    val timeoutJob: x_2<*>,
    val resumed: b0_2,
    val consentManager: AdsConsentManagerX,
    val resume: () -> Unit,
    val onComplete: AdsConsentManagerX.OnConsentGatheringCompleteListener,
) : ConsentForm.OnConsentFormDismissedListener {
    /**
     * formError is passed through unchanged, including null, so the static handler decides between
     * success and error.
     */
    override fun onConsentFormDismissed(formError: FormError?) {
        GatherConsentWithTimeout.onConsentFormDismissed(
            consentManager,
            activity,
            timeoutJob,
            resumed,
            resume,
            onComplete,
            formError
        )
    }
}
