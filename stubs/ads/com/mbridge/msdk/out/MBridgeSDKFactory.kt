// Stand-in for Mintegral's SDK factory (the Mintegral SDK is not served here): the SDK object
// keeps the consent status set on it in memory.
package com.mbridge.msdk.out

import android.content.Context

object MBridgeSDKFactory {
    private val sdk = MBridgeSDK()

    @JvmStatic
    fun getMBridgeSDK(): MBridgeSDK = sdk
}

class MBridgeSDK internal constructor() {
    @Volatile var consentStatus: Int = -1
        private set

    fun setConsentStatus(context: Context, status: Int) {
        consentStatus = status
    }
}
