/*
 * Hours, minutes and seconds of a tick together with a formatted string.
 */
package app.analytics

data class Tick(
    val hours: Int,
    val minutes: Int,
    val seconds: Int,
    val formatted: String,
)
