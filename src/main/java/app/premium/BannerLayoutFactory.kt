package app.premium

/** Layout variant 2 selects the second presentation; every other value falls back to the first. */
object BannerLayoutFactory {
    /**
     * Unknown or out-of-range variants, e.g. 0 or 3, yield FULLSCREEN_1.
     */
    fun forFullscreen(layoutVariant: Int): PresentationVariant = when (layoutVariant) {
        2 -> PresentationVariant.FULLSCREEN_2
        else -> PresentationVariant.FULLSCREEN_1
    }

    /**
     * Same mapping as forFullscreen: only 2 selects POPUP_2.
     */
    fun forPopup(layoutVariant: Int): PresentationVariant = when (layoutVariant) {
        2 -> PresentationVariant.POPUP_2
        else -> PresentationVariant.POPUP_1
    }
}
