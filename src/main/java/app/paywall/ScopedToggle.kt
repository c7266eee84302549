/*
 * Two volatile process-wide values read without locking; by default the switch is off and the
 * scope is empty.
 */
package app.paywall

import paywall3.PreflightScope

/** The config preflight switch and its scope, set for the whole process by the SDK's Builder. */
object ScopedToggle {
    @Volatile
    var enabled: Boolean = false

    @Volatile
    var scope: Set<PreflightScope> = emptySet()
}
