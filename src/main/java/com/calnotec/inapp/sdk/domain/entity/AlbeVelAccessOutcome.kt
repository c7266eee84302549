/*
 * Outcome holder whose five data subclasses each wrap a RewardedPopupConfig and differ only in
 * type, so callers pick the behavior by checking the subclass.
 */
package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig

/**
 * Abstract rather than sealed, so a when over these outcomes needs an else branch.
 */
@Keep
abstract class AlbeVelAccessOutcome {
    data class GrantedViaQuota(val config: RewardedPopupConfig) : AlbeVelAccessOutcome()
    data class ShowPaywall(val config: RewardedPopupConfig) : AlbeVelAccessOutcome()

    data class ShowPopup(val config: RewardedPopupConfig) : AlbeVelAccessOutcome()

    data class ShowDiscountPopup(val config: RewardedPopupConfig) : AlbeVelAccessOutcome()

    data class ShowDiscountFullScreen(val config: RewardedPopupConfig) : AlbeVelAccessOutcome()
}
