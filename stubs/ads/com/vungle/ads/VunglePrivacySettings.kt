// Stand-in for Vungle's privacy settings (the Vungle SDK is not served here): keeps the GDPR and
// CCPA answers in memory.
package com.vungle.ads

object VunglePrivacySettings {
    @Volatile var gdprStatus: Boolean? = null
        private set
    @Volatile var gdprMessageVersion: String? = null
        private set
    @Volatile var ccpaStatus: Boolean? = null
        private set

    @JvmStatic
    fun setGDPRStatus(optIn: Boolean, messageVersion: String?) {
        gdprStatus = optIn
        gdprMessageVersion = messageVersion
    }

    @JvmStatic
    fun setCCPAStatus(optIn: Boolean) {
        ccpaStatus = optIn
    }
}
