package app.paywall4


/**
 * Runs [action] while [fragment] still has its view and is added. Kind 0 runs it
 * directly; any other kind first re-posts itself as kind 0 on the body scroll view.
 */
class DeferredRunnable(
    val fragment: PaywallFragment3,
    val action: () -> Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The post can run after the view is destroyed or the fragment is detached; in
                // that case the action is skipped.
                if (fragment._binding != null && fragment.isAdded) {
                    action()
                }
            }
            else -> {
                // The runnable re-posts itself to the scroll view's queue so the action runs on a
                // later frame, after any pending layout work.
                if (fragment._binding != null && fragment.isAdded) {
                    fragment.binding.bodyScroll.post(
                        DeferredRunnable(fragment, action, 0),
                    )
                }
            }
        }
    }
}
