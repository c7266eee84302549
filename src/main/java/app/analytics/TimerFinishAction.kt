/*
 * Three plain constants that callers branch on when a countdown ends.
 */
package app.analytics

/** What a popup does when its countdown ends. */
enum class TimerFinishAction {
    Dismiss,
    HideTimer,
    NoOp,
}
