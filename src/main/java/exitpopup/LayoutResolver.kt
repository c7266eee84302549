package exitpopup

import app.resources.Layouts

/** Picks the exit popup's ad layout for a plate's layout variant: 2 is the v2 card, anything else the first one. */
internal object LayoutResolver {
    fun layoutRes(layoutVariant: Int?): Int =
        if (layoutVariant == 2) Layouts.exit_popup_ad_v2 else Layouts.exit_popup_ad
}
