/*
 * A Runnable that wraps a list of views, so the entrance animation can be posted to a view's queue
 * and run later.
 */
package paywall2

import android.view.View
import app.paywall.ui.runPaywallStaggeredEntrance

/**
 * Posted after rows were prepared with preparePaywallStaggerEntrance: runs their staggered
 * entrance. [kind] is the caller's selector number; every kind runs the same entrance.
 */
class StaggeredEntranceTask(val kind: Int, val views: List<View>) : Runnable {
    /**
     * Secondary constructor using kind 0 for callers that have no selector.
     */
    constructor(views: List<View>) : this(0, views)

    override fun run() {
        runPaywallStaggeredEntrance(views)
    }
}
