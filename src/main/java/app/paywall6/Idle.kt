/*
 * Singleton TimerState case with no time values or finish action.
 */
package app.paywall6

object Idle : TimerState()
