/*
 * Picks the subscription exit offer layout for a variant number that may be missing.
 */
package app.brilavio

import app.resources.Layouts

/**
 * Subscription exit offer layouts by the plate's layout variant: 1 to 4 pick their own layout,
 * anything else (or none) is variant 1.
 */
internal object BrilaVioLayoutResolver {
    /**
     * `in 1..4` is false for null, so the !! only runs on a value already in range. For example, 3
     * stays 3, while 0, 7 and null all become 1.
     */
    fun normalize(layoutVariant: Int?): Int = if (layoutVariant in 1..4) layoutVariant!! else 1

    /**
     * Goes through normalize first, so the else branch only ever receives 1.
     */
    fun layoutRes(layoutVariant: Int?): Int = when (normalize(layoutVariant)) {
        2 -> Layouts.exit_popup_subscription_discount_v2
        3 -> Layouts.exit_popup_subscription_discount_v3
        4 -> Layouts.exit_popup_subscription_discount_v4
        else -> Layouts.exit_popup_subscription_discount
    }
}
