/*
 * A single process-wide slot shared between a paywall launch and the next paywall activity.
 */
package startup

/**
 * The RevenueCat paywall's bar colour: set when a full-screen paywall is launched with a background
 * colour, used once by the next RevenueCat paywall activity (SystemBarsCallbacks).
 */
object KoinStarter {
    @Volatile var lastRcPaywallBarsArgb: Int? = null
}
