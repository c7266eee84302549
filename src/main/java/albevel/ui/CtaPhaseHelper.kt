package albevel.ui

/**
 * Pure helpers for rewarded video CTA phase rules.
 */
object CtaPhaseHelper {

    /** Whether every dialog CTA should accept touches. */
    fun allCtasEnabled(phase: WatchAdPhase): Boolean =
        phase == WatchAdPhase.IDLE || phase == WatchAdPhase.TRY_AGAIN

    /** True only when primary CTA may start a new ad load. */
    fun canStartWatchAd(phase: WatchAdPhase): Boolean =
        phase == WatchAdPhase.IDLE || phase == WatchAdPhase.TRY_AGAIN

    /** Watch-ad slot is exclusively enabled only while [WatchAdPhase.LOADING]. */
    fun watchAdSlotExclusiveEnabled(phase: WatchAdPhase): Boolean =
        phase == WatchAdPhase.LOADING

    /**
     * For example, 5 gives "Ad in 5 Sec"; the text is fixed English and not localized.
     */
    fun formatCountdownLabel(seconds: Int): String = "Ad in $seconds Sec"

    /**
     * secondsLeft is used only in LOADING; the other phases ignore it.
     */
    fun labelForPhase(
        phase: WatchAdPhase,
        defaultCtaText: String,
        tryAgainLabel: String,
        secondsLeft: Int,
    ): String =
        when (phase) {
            WatchAdPhase.IDLE -> defaultCtaText
            WatchAdPhase.LOADING -> formatCountdownLabel(secondsLeft)
            WatchAdPhase.TRY_AGAIN -> tryAgainLabel
            // SHOWING gets an empty label because the ad covers the dialog while it plays.
            WatchAdPhase.SHOWING -> ""
        }

    /** Next phase after the loading countdown times out: showing if the ad loaded, else try again. */
    fun phaseAfterCountdownTimeout(adLoaded: Boolean): WatchAdPhase =
        if (adLoaded) WatchAdPhase.SHOWING else WatchAdPhase.TRY_AGAIN
}
