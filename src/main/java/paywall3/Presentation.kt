package paywall3

/** Kind of monetization UI to present. */
sealed class Presentation {
  /** Paywall screen for the given surface. */
  data class Paywall(val surface: PaywallSurface) : Presentation()

  /** Floating timer banner for the given config key. */
  data class FloatingTimer(val configKey: String) : Presentation()

  /** Popup of the given type, with its config key when known. */
  data class Popup(val popupType: String, val configKey: String?) : Presentation()
}
