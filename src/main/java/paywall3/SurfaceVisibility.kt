package paywall3

/**
 * Whether a paywall surface is on screen.
 */
sealed class SurfaceVisibility {
    /**
     * Both Shown and Hidden record which source reported the change.
     */
    abstract val kind: VisibilitySource
    /**
     * This is nullable, so a visibility change may name no particular surface.
     */
    abstract val surface: PaywallSurface?

    /**A paywall surface was shown.*/
    data class Shown(override val kind: VisibilitySource, override val surface: PaywallSurface?) : SurfaceVisibility()
    /**A paywall surface was hidden.*/
    data class Hidden(override val kind: VisibilitySource, override val surface: PaywallSurface?) : SurfaceVisibility()
}
