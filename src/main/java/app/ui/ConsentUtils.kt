package app.ui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import app.core.Analytics
import app.coroutines.CollectionUtils
import app.dashboard.pricing.RemoteConfigRepository
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlin.jvm.internal.Ref
import obraro.liveearthcam.livestreetview.R

// Callers reach these as ConsentUtils.requestGdprConsent / requestConsentFallback / animatePremiumButton.
object ConsentUtils {
/**
 * Bound to the main looper, so the timeout runs on the UI thread.
 */
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * callback can be reached from the timeout, from the success path or from the failure path;
 * timeoutTriggered is shared so that each path can tell whether another one has already finished.
 */
fun requestGdprConsent(activity: Activity, dataRepo: RemoteConfigRepository, callback: (isDisliked: Boolean) -> Unit) {
    val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
    CollectionUtils.logWithTag("Start showGDPRScreen", "ConsentForm")

    val params = ConsentRequestParameters.Builder()
        .setAdMobAppId(activity.getString(R.string.admob_app_id))
        .setTagForUnderAgeOfConsent(false)
        .build()

    val timeoutTriggered = Ref.BooleanRef()

    // Safety timeout for consent flow (8 seconds fallback)
    val timeoutRunnable = Runnable {
        // The flag is set before callback runs, so this timeout path reports false at most once.
        // It does nothing if the flag was already set.
        if (!timeoutTriggered.element) {
            CollectionUtils.logWithTag("Timeout reached. Cancelling consent request. status " + consentInformation.consentStatus, "ConsentForm")
            timeoutTriggered.element = true
            Analytics.logEvent("consent_failed", "consent_failed")
            callback(false)
        }
    }

    // If the consent update does not answer within 8000 ms, the timeout runnable fires.
    mainHandler.postDelayed(timeoutRunnable, 8000)
    Analytics.logEvent("consent_requested","consent_requested")
    // Request consent info update
    consentInformation.requestConsentInfoUpdate(
        activity,
        params,
        ConsentInformation.OnConsentInfoUpdateSuccessListener {
            // Too late once the timeout has answered; otherwise the timeout is dropped and the
            // form (when required) decides the result through ConsentDismissListener.
            if (!timeoutTriggered.element) {
                mainHandler.removeCallbacks(timeoutRunnable)
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentDismissListener(consentInformation, timeoutTriggered, callback, dataRepo))
            }
        },
        ConsentInformation.OnConsentInfoUpdateFailureListener { formError ->
            // A failed update ends the step at once with false, unless the timeout already did.
            mainHandler.removeCallbacks(timeoutRunnable)
            if (!timeoutTriggered.element) {
                timeoutTriggered.element = true
                CollectionUtils.logWithTag("consent form error:" + formError.message, "ConsentForm")
                Analytics.logEvent("consent_failed", "consent_failed")
                callback(false)
            }
        }
    )
}


fun animatePremiumButton(view: View) = with(view) {
    val anim = AnimationUtils.loadAnimation(context, R.anim.purchase_btn_anim)
    startAnimation(anim)
}

/**
 * Unlike requestGdprConsent, there is no timeout here; onComplete relies on the update listeners,
 * or on the catch when the request throws.
 */
fun requestConsentFallback(activity: Activity, dataRepo: RemoteConfigRepository, onComplete: () -> Any?) {
    try {
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        val params = ConsentRequestParameters.Builder()
            .setAdMobAppId(activity.getString(R.string.admob_app_id))
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            ConsentInformation.OnConsentInfoUpdateSuccessListener {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentDismissListener(consentInformation, Ref.BooleanRef(), { onComplete.invoke() }, dataRepo))
            },
            ConsentInformation.OnConsentInfoUpdateFailureListener { formError ->
                // The failure is logged, and onComplete still runs so the caller goes on without
                // consent info.
                CollectionUtils.logWithTag("consent form error:" + formError.message, "ConsentForm")
                onComplete.invoke()
            }
        )
    } catch (e: Exception) {
        CollectionUtils.logWithTag(CollectionUtils.describeError(e), "ConsentForm")
        // On any exception the flow still moves on, so the caller is never left waiting.
        onComplete.invoke()
    }
}
}
