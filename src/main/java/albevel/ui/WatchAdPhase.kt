/*
 * The states the watch-ad button can be in, in declaration order.
 */
package albevel.ui

/** Phase of the rewarded-vs-pro popup's watch-ad CTA; saved by name in the view model's state. */
enum class WatchAdPhase {
    IDLE,
    LOADING,
    SHOWING,
    TRY_AGAIN,
}
