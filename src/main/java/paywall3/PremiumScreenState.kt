/*
 * Immutable snapshot of whether a session is active, which sources are visible, and the top
 * surface.
 */
package paywall3

data class PremiumScreenState(
    val isShowing: Boolean,
    val visible: Set<VisibilitySource> = emptySet(),
    val topSurface: PaywallSurface? = null,
)
