/*
 * Sealed record of surface events: every case exposes its Presentation and sequence number, Routed
 * also carries a Route, and Outcome also carries a MonetizationOutcome.
 */
package paywall3

sealed class SurfaceEvent { abstract val seq: Long; abstract val surface: Presentation; data class Shown(override val surface: Presentation, override val seq: Long) : SurfaceEvent(); data class Interacted(override val surface: Presentation, override val seq: Long) : SurfaceEvent(); data class Routed(override val surface: Presentation, val route: Route, override val seq: Long) : SurfaceEvent(); data class Outcome(override val surface: Presentation, val outcome: MonetizationOutcome, override val seq: Long) : SurfaceEvent() }
