/*
 * Maps a case-insensitive string to a timer finish action; null or unknown input means Dismiss.
 */
package app.analytics

internal fun resolvePopupTimerFinishAction(raw: String?): TimerFinishAction = when (raw?.trim()?.lowercase()) {
	"dismiss" -> TimerFinishAction.Dismiss
	"hide" -> TimerFinishAction.HideTimer
	"none" -> TimerFinishAction.NoOp
	else -> TimerFinishAction.Dismiss
}
