/*
 * Any variant except 2, including null or 3, counts as 1, and layoutRes picks the exit popup
 * layout from that value.
 */
package app.brilavio.ui

import app.resources.Layouts

/** In-app exit offer layouts by the plate's layout variant: 2 is the v2 layout, anything else variant 1. */
internal object LayoutVariantNormalizer {
    fun normalize(layoutVariant: Int?): Int = if (layoutVariant == 2) 2 else 1

    fun layoutRes(layoutVariant: Int?): Int =
        if (normalize(layoutVariant) == 2) Layouts.exit_popup_inapp_discount_v2 else Layouts.exit_popup_inapp_discount
}
