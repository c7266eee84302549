// Stand-in for AppLovin's privacy settings (the AppLovin SDK is not served here): keeps the
// user's consent answer in memory.
package com.applovin.sdk

import android.content.Context

object AppLovinPrivacySettings {
    @Volatile private var userConsent: Boolean? = null

    @JvmStatic
    fun setHasUserConsent(hasUserConsent: Boolean, context: Context) {
        userConsent = hasUserConsent
    }

    @JvmStatic
    fun hasUserConsent(context: Context): Boolean = userConsent == true
}
