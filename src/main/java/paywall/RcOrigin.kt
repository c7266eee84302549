/*
 * Three origins: the main surface, a standalone opening and the exit discount screen.
 */
package paywall

/** Where a RevenueCat paywall was opened from. */
enum class RcOrigin {
    MAIN_SURFACE,
    STANDALONE,
    EXIT_DISCOUNT_SCREEN
}
