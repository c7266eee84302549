/*
 * Wraps runPaywallStaggeredEntrance over a list of views in a Runnable, so the entrance only runs
 * when the Runnable is executed, for example after being posted. Every companion extension and the
 * top-level function build the same kind of Runnable. The list is captured by reference, so views
 * added or removed before the Runnable runs are what it acts on.
 */
package paywall2

import android.view.View
import paywall4.FreeTrialFragment
import app.paywall4.MultiPlanPaywallFragment
import app.paywall7.DefaultCardStyle
import paywall7.PaywallFragment
import app.paywall.ui.runPaywallStaggeredEntrance

fun MultiPlanPaywallFragment.Companion.staggeredEntranceTask(views: ArrayList<View>): Runnable =
    Runnable {
        views.runPaywallStaggeredEntrance()
    }

fun PaywallFragment.Companion.staggeredEntranceTask(views: ArrayList<View>): Runnable =
    Runnable {
        views.runPaywallStaggeredEntrance()
    }

fun FreeTrialHeroFragment.Companion.staggeredEntranceTask(views: ArrayList<View>): Runnable =
    Runnable {
        views.runPaywallStaggeredEntrance()
    }

fun DiscountPopupDialog.Companion.staggeredEntranceTask(views: ArrayList<View>): Runnable =
    Runnable {
        views.runPaywallStaggeredEntrance()
    }

fun DefaultCardStyle.Companion.staggeredEntranceTask(views: ArrayList<View>): Runnable =
    Runnable {
        views.runPaywallStaggeredEntrance()
    }

fun FreeTrialFragment.Companion.staggeredEntranceTask(views: ArrayList<View>): Runnable =
    Runnable {
        views.runPaywallStaggeredEntrance()
    }

/**
 * Same Runnable as the companion versions, for callers with no companion receiver.
 */
fun staggeredEntranceTask(views: ArrayList<View>): Runnable =
    Runnable {
        views.runPaywallStaggeredEntrance()
    }
