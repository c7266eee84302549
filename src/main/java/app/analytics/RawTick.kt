/*
 * A time split into hours, minutes and seconds, plus the total second count.
 */
package app.analytics

data class RawTick(
    val totalSeconds: Long,
    val hours: Int,
    val minutes: Int,
    val seconds: Int,
)
