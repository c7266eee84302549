// Stand-in for Google's User Messaging Platform (UMP consent SDK), which is not served here. It
// keeps the consent state of the process in memory. Its consent server cannot be reached, so an
// update request fails asynchronously with an internet error and the status stays as it was
// (UNKNOWN at first): no consent form is ever required or shown.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {
    private var information: ConsentInformation? = null

    @JvmStatic
    @Synchronized
    fun getConsentInformation(context: Context): ConsentInformation =
        information ?: ConsentInformation().also { information = it }

    /** Shows the consent form when the status is REQUIRED; the stand-in never has one to show. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        val info = getConsentInformation(activity)
        Handler(Looper.getMainLooper()).post {
            listener.onConsentFormDismissed(
                if (info.consentStatus == ConsentInformation.ConsentStatus.REQUIRED)
                    FormError(FormError.ErrorCode.INTERNET_ERROR, "Consent form could not be loaded: no consent server")
                else null
            )
        }
    }

    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        Handler(Looper.getMainLooper()).post {
            listener.onConsentFormDismissed(
                FormError(FormError.ErrorCode.INVALID_OPERATION, "Privacy options form is not required")
            )
        }
    }
}

/** Stand-in for UMP's ConsentInformation: the process's consent status, kept in memory. */
class ConsentInformation internal constructor() {
    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    enum class PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    /**
     * This status lives only as long as the process; the real UMP SDK stores consent on the
     * device, so it survives app restarts.
     */
    @Volatile
    var consentStatus: Int = ConsentStatus.UNKNOWN
        private set

    /**
     * Derived from the status alone, so any known status reports NOT_REQUIRED; the real SDK takes
     * this value from the consent server's answer.
     */
    val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus
        get() = if (consentStatus == ConsentStatus.UNKNOWN) PrivacyOptionsRequirementStatus.UNKNOWN
        else PrivacyOptionsRequirementStatus.NOT_REQUIRED

    /** Ads may be requested once consent was obtained or found not required. */
    fun canRequestAds(): Boolean =
        consentStatus == ConsentStatus.OBTAINED || consentStatus == ConsentStatus.NOT_REQUIRED

    fun isConsentFormAvailable(): Boolean = false

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener,
    ) {
        Handler(Looper.getMainLooper()).post {
            onFailure.onConsentInfoUpdateFailure(
                FormError(FormError.ErrorCode.INTERNET_ERROR, "Consent info update failed: no consent server")
            )
        }
    }

    fun reset() {
        consentStatus = ConsentStatus.UNKNOWN
    }
}

/** Stand-in for UMP's FormError. */
class FormError(val errorCode: Int, val message: String) {
    object ErrorCode {
        const val INTERNAL_ERROR = 1
        const val INTERNET_ERROR = 2
        const val INVALID_OPERATION = 3
        const val TIME_OUT = 4
    }
}

/** Stand-in for UMP's ConsentForm listener types. */
interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}

/** Stand-in for UMP's ConsentRequestParameters. */
class ConsentRequestParameters private constructor(
    val adMobAppId: String?,
    val tagForUnderAgeOfConsent: Boolean,
    val consentDebugSettings: ConsentDebugSettings?,
) {
    class Builder {
        private var adMobAppId: String? = null
        private var underAge = false
        private var debugSettings: ConsentDebugSettings? = null
        fun setAdMobAppId(id: String): Builder { adMobAppId = id; return this }
        fun setTagForUnderAgeOfConsent(underAge: Boolean): Builder { this.underAge = underAge; return this }
        fun setConsentDebugSettings(settings: ConsentDebugSettings): Builder { debugSettings = settings; return this }
        fun build(): ConsentRequestParameters = ConsentRequestParameters(adMobAppId, underAge, debugSettings)
    }
}

/** Stand-in for UMP's ConsentDebugSettings. */
class ConsentDebugSettings private constructor(val debugGeography: Int, val testDeviceHashedIds: List<String>) {
    object DebugGeography {
        const val DEBUG_GEOGRAPHY_DISABLED = 0
        const val DEBUG_GEOGRAPHY_EEA = 1
        const val DEBUG_GEOGRAPHY_NOT_EEA = 2
    }

    class Builder(context: Context) {
        private var geography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED
        private val ids = mutableListOf<String>()
        fun setDebugGeography(geography: Int): Builder { this.geography = geography; return this }
        fun addTestDeviceHashedId(id: String): Builder { ids += id; return this }
        fun build(): ConsentDebugSettings = ConsentDebugSettings(geography, ids.toList())
    }
}
