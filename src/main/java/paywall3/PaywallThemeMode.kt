package paywall3

/** Paywall colour mode read from the config ("light", "dark", anything else follows the system). */
enum class PaywallThemeMode { LIGHT, DARK, FOLLOW_SYSTEM }
