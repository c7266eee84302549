package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep

/**
 * Sealed class representing rewarded video vs pro paywall routes.
 */
@Keep
sealed class RewardedVsProRoute {

}
