package app.ui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import app.callbacks.ConsentFailureCallback
import app.core.Analytics
import app.coroutines.CollectionUtils
import app.dashboard.pricing.RemoteConfigRepository
import app.listeners.DashboardAction2
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlin.jvm.internal.Ref
import obraro.liveearthcam.livestreetview.R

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
    val timeoutRunnable =
        com.google.firebase.crashlytics.internal.common.l(
            timeoutTriggered,
            consentInformation,
            callback,
            19
        )

    // If the consent update does not answer within 8000 ms, the timeout runnable fires.
    mainHandler.postDelayed(timeoutRunnable, 8000)
    Analytics.logEvent("consent_requested","consent_requested")
    // Request consent info update
    consentInformation.requestConsentInfoUpdate(
        activity,
        params,
        com.revenuecat.purchases.google.usecase.c_2(timeoutTriggered, timeoutRunnable, activity, consentInformation, callback, dataRepo),
        androidx.media3.exoplayer.source.h_2(timeoutRunnable, timeoutTriggered, callback, 16)
    )
}


fun View.animatePremiumButton() {
    val anim = AnimationUtils.loadAnimation(context, R.anim.purchase_btn_anim)
    startAnimation(anim)
}

/**
 * Unlike requestGdprConsent, there is no timeout here; onComplete relies on the update listeners,
 * or on the catch when the request throws.
 */
fun requestConsentFallback(activity: Activity, dataRepo: RemoteConfigRepository, onComplete: DashboardAction2) {
    try {
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        val params = ConsentRequestParameters.Builder()
            .setAdMobAppId(activity.getString(R.string.admob_app_id))
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            androidx.media3.exoplayer.trackselection.c_2(activity, consentInformation, onComplete, dataRepo),
            ConsentFailureCallback(onComplete, 25)
        )
    } catch (e: Exception) {
        CollectionUtils.logWithTag(CollectionUtils.describeError(e), "ConsentForm")
        // On any exception the flow still moves on, so the caller is never left waiting.
        onComplete.invoke()
    }
}
