package com.hm.admanagerx

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Process-wide singleton over the UMP consent state; obtain it through getInstance.
 */
class AdsConsentManagerX private constructor(context: Context) {

    /**
     * Holding the application context keeps the singleton from retaining an activity.
     */
    private val appContext = context.applicationContext

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(appContext)

    // Optional hashed id of a device registered as a UMP test device.
    private var testDeviceHashId: String? = null


    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Returns true if the user's consent is sufficient to request ads.
     */
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /**
     * Returns true if a "Privacy Options" entry point must be shown somewhere
     * in the app.
     */
    val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * Registers a device as a UMP test device with EEA debug geography.
     * Call before gatherConsentWithTimeout(). Example: consentManager.setTestDeviceHashId("1A2B3C").
     */
    fun setTestDeviceHashId(id: String): AdsConsentManagerX {
        // Only read when consent parameters are built, so it must be set before a gather call to
        // take effect.
        testDeviceHashId = id
        return this
    }

    /**
     * Shows the UMP privacy options form.
     */
    fun showPrivacyOptionsForm(
        activity: FragmentActivity,
        onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener
    ) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    // ── Core: gather consent with timeout safety net ──────────────────────────

    /**
     * Requests a consent info update and shows the consent form if required.
     * Times out after consentTime seconds (at least one second).
     *
     * If consent does not need to be gathered, the listener is called
     * immediately with a null error.
     *
     * @param activity Activity used for the request and the consent form.
     * @param onConsentGatheringCompleteListener Receives the result of the flow.
     * @param onConsentTimedOut Optional callback for the timeout path.
     *   If null, a timeout is reported as a normal complete with null error.
     */
    fun gatherConsentWithTimeout(
        activity: FragmentActivity,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener,
        onConsentTimedOut: (() -> Unit)? = null
    ) {

        Log.e("AdsConsentManagerX", "gatherConsentWithTimeout: ${shouldGatherConsent(activity)}", )
        Log.e("AdsConsentManagerX", "canRequestAds: ${canRequestAds}", )

        // Nothing to gather: report completion right away.
        if (!shouldGatherConsent(activity)) {
            onConsentGatheringCompleteListener.consentGatheringComplete(null)
            return
        }

        // callbackHandled: makes sure the result is delivered only once, whichever
        //   path finishes first.
        // gdprTimeoutJob: the timeout coroutine, cancelled as soon as a result
        //   is delivered.
        var callbackHandled = false
        var gdprTimeoutJob: Job? = null

        // Every path funnels through here; the first caller wins and later calls return without
        // effect, so listeners fire at most once per gather call.
        fun deliverResult(
            canRequestAds: Boolean,
            error: FormError?,
            isTimeout: Boolean
        ) {
            if (callbackHandled) return
            callbackHandled = true
            // Stops the pending timeout once any other path has delivered.
            gdprTimeoutJob?.cancel()

            Log.e(TAG, "deliverResult: canRequestAds=$canRequestAds, isTimeout=$isTimeout, error=${error?.message}")

            if (isTimeout) {
                // Timeout goes to onConsentTimedOut when given, else counts as complete.
                if (onConsentTimedOut != null) onConsentTimedOut()
                else onConsentGatheringCompleteListener.consentGatheringComplete(null)
            } else if (canRequestAds) {
                // Ads can be requested — deliver as complete.
                onConsentGatheringCompleteListener.consentGatheringComplete(error)
            } else {
                // Ads cannot be requested — deliver as failed.
                onConsentGatheringCompleteListener.consentGatheringFailed(error)
            }
        }

        // ── Timeout safety net ────────────────────────────────────────────────
        // Runs in the activity's lifecycleScope and reports a timeout if no
        // other path has delivered a result in time.
        val timeoutMs = (if (getConsentTime() < 1) 1L else getConsentTime()) * 1000L
        // Tied to the activity's lifecycleScope, so the timeout is cancelled with the activity and
        // no result is delivered after it is destroyed.
        gdprTimeoutJob = activity.lifecycleScope.launch {
            delay(timeoutMs)
            if (!callbackHandled) {
                logConsentEvent(activity, EVENT_CONSENT_TIMEOUT)
                deliverResult(
                    canRequestAds = false,
                    error = null,
                    isTimeout = true
                )
            }
        }

        // ── Network availability check ────────────────────────────────────────
        if (!isOnline(activity)) {
            // Delivers failure straight away; the timeout job is cancelled inside deliverResult.
            if (!callbackHandled) {
                // No network — report as failed without an error.
                deliverResult(
                    canRequestAds = false,
                    error = null,
                    isTimeout = false
                )
            }
            // No consent request is made while offline.
            return
        }

        val params = buildConsentRequestParameters(activity)

        // ── Request consent info update ───────────────────────────────────────
        logConsentEvent(activity, EVENT_CONSENT_REQUESTED)
        consentInformation.requestConsentInfoUpdate(
            activity, params,
            {
                // Wait before showing the form on the main thread; skip it if a
                // result was already delivered in the meantime.
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    // Same value as PRE_FORM_DELAY_MS. The timeout keeps running during this wait,
                    // so a consentTime of 1 second lets the timeout win before the form is shown.
                    delay(2000)
                    if (callbackHandled) return@launch

                    // Once the form is about to load, the timeout is dropped so a slow or long
                    // user interaction is never cut off as a timeout.
                    gdprTimeoutJob?.cancel()
                    logConsentEvent(activity, EVENT_CONSENT_SHOWN)
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { loadAndShowError ->
                        logConsentEvent(activity, EVENT_CONSENT_COMPLETED)
                        // canRequestAds is read again after the form closes, because the user's
                        // choice may have changed it.
                        deliverResult(
                            canRequestAds = consentInformation.canRequestAds(),
                            error = loadAndShowError,
                            isTimeout = false
                        )
                    }
                }
            },
            { requestConsentError ->
                if (callbackHandled) return@requestConsentInfoUpdate
                // An error with a null message logs an empty line.
                Log.i(TAG, requestConsentError.message ?: "")
                deliverResult(
                    canRequestAds = false,
                    error = requestConsentError,
                    isTimeout = false
                )
            }
        )
    }

    private fun buildConsentRequestParameters(activity: FragmentActivity): ConsentRequestParameters {
        // Requests are always sent as not under the age of consent.
        val builder = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)

        // A registered test device gets EEA debug geography.
        val testDeviceHashId = testDeviceHashId
        // Copied to a local val so the null check smart-casts; the field is a mutable var.
        if (testDeviceHashId != null) {
            builder.setConsentDebugSettings(
                ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(testDeviceHashId)
                    .build()
            )
        }

        return builder.build()
    }

    // Sends a consent event to analytics when Firebase events are enabled.
    private fun logConsentEvent(activity: FragmentActivity, eventName: String) {
        // Nothing is sent while Firebase events are disabled in AdsManagerX.
        if (AdsManagerX.isFirebaseEventEnabled) {
            sendLogs(activity, eventName, Bundle())
        }
    }

    companion object {
        private const val TAG = "AdsConsentManagerX"

        // Consent event names sent to analytics.
        private const val EVENT_CONSENT_REQUESTED   = "consent_requested"
        private const val EVENT_CONSENT_SHOWN       = "consent_shown"
        private const val EVENT_CONSENT_COMPLETED   = "consent_completed"
        private const val EVENT_CONSENT_TIMEOUT     = "consent_timeout"

        @Volatile
        private var instance: AdsConsentManagerX? = null

        /**
         * Double-checked locking: the volatile read avoids locking once created, and the second
         * check inside synchronized stops two threads building separate instances. Only the first
         * caller's context is used.
         */
        fun getInstance(context: Context): AdsConsentManagerX =
            instance ?: synchronized(this) {
                instance ?: AdsConsentManagerX(context).also { instance = it }
            }

        // Delay before the consent form is loaded and shown.
        private const val PRE_FORM_DELAY_MS = 2000L
    }

    /**
     * Complete means ads can be requested, possibly with a form error; failed means they cannot,
     * including the offline case with a null error.
     */
    interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)

        fun consentGatheringFailed(error: FormError?)
    }
}
