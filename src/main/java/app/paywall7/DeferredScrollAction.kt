package app.paywall7

/**
 * Runs [onFourthAttempt] while the fragment is still bound. Mode 0 runs it directly;
 * any other mode first re-posts it (as mode 0) onto the content scroll view.
 */
class DeferredScrollAction(
    private val fragment: PaywallFragment3,
    private val onFourthAttempt: () -> Unit,
    private val mode: Int,
) : Runnable {
    override fun run() {
        // Any non-zero mode waits one extra pass of the scroll view's message queue before
        // running, with the bound check repeated at each step.
        when (mode) {
            0 -> if (fragment._binding != null && fragment.isAdded) onFourthAttempt()
            else -> if (fragment._binding != null && fragment.isAdded) {
                fragment.binding.contentScroll.post(DeferredScrollAction(fragment, onFourthAttempt, 0))
            }
        }
    }
}
