package app.paywall.ui

import androidx.annotation.DrawableRes

/**
 * Star drawables for [RatingStarsBinder].
 */
data class PaywallRatingStarAssets(
    @DrawableRes val filled: Int,
    @DrawableRes val empty: Int,
    /** When zero, half-filled stars use [filled] clipped to 50%. */
    @DrawableRes val half: Int = 0,
)
