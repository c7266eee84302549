package paywall3

/**
 * Maps surface to RC obj keys.
 */
fun PaywallSurface.toRcKey(): String = when (this) {
    // Each surface maps to a fixed key string; adding a surface requires a new branch here.
    PaywallSurface.MAIN -> "main_paywall_screen"
    PaywallSurface.SPLASH -> "splash_home_paywall_screen"
    PaywallSurface.ONBOARDING -> "splash_onboarding_paywall_screen"
}
