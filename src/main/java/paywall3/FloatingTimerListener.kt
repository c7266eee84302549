package paywall3

/** Callbacks for floating timer events; every callback defaults to doing nothing. */
interface FloatingTimerListener {
    /**
     * Default bodies let implementers override only the callbacks they need.
     */
    fun onFloatingTimerClicked() {}

    fun onFloatingTimerDismissed() {}

    fun onFloatingTimerResult(result: FloatingTimerResult) {}

    fun onFloatingTimerRouted(route: FloatingTimerRoute) {}

    fun onFloatingTimerShown() {}

    fun onOpenRevenueCatPaywall(configKey: String, surface: PaywallSurface) {}
}

/** A floating timer's outcome, as its tracker records it. */
typealias FloatingTimerResult = MonetizationOutcome

/** Where a floating timer tap was routed, as its tracker records it. */
typealias FloatingTimerRoute = Route
