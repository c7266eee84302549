/*
 * A field-less Outcome singleton that carries neither time values nor a finish action.
 */
package app.paywall6

object Idle2 : Outcome()
