// Stand-in for Google Mobile Ads' AdError (play-services-ads is not served here).
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String, val cause: AdError? = null) {
    override fun toString(): String = "AdError(code=$code, message=$message, domain=$domain)"
}

/** Stand-in for Google Mobile Ads' LoadAdError. */
class LoadAdError(code: Int, message: String, domain: String, cause: AdError?, val responseInfo: ResponseInfo?) :
    AdError(code, message, domain, cause)

/** Stand-in for Google Mobile Ads' ResponseInfo: which adapter served the ad (none here). */
class ResponseInfo(
    val responseId: String?,
    val mediationAdapterClassName: String?,
    val loadedAdapterResponseInfo: AdapterResponseInfo?,
    val responseExtras: android.os.Bundle = android.os.Bundle(),
)

/** Stand-in for Google Mobile Ads' AdapterResponseInfo. */
class AdapterResponseInfo(
    val adapterClassName: String,
    val adSourceName: String,
    val adSourceId: String,
    val adSourceInstanceName: String,
    val adSourceInstanceId: String,
    val latencyMillis: Long,
)

/** Stand-in for Google Mobile Ads' AdValue (a paid event's value). */
class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

/** Stand-in for Google Mobile Ads' paid event listener. */
fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

/** Stand-in for Google Mobile Ads' reward listener. */
fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem)
}
