/*
 * A Runnable that picks its work by kind. Kinds 0 to 3 run the staggered entrance on items. Any
 * other kind casts items to consumable product info and reports the catalog as loaded.
 */
package app.paywall4

import android.view.View
import app.paywall.ui.runPaywallStaggeredEntrance
import app.resources.BelsaRen

/** Runs the entrance step selected by [kind] on [items]. */
class PaywallEntranceTask(val items: List<View>, val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 -> runPaywallStaggeredEntrance(items)
      // Only kind 1 passes a second argument; kinds 0, 2 and 3 make the same call.
      1 -> runPaywallStaggeredEntrance(items, 90L)
      2 -> runPaywallStaggeredEntrance(items)
      3 -> runPaywallStaggeredEntrance(items)
      else -> @Suppress("UNCHECKED_CAST") BelsaRen.Companion.notifyConsumableCatalogLoaded(items as List<com.calnotec.inapp.sdk.api.ConsumableProductInfo>)
    }
  }
}
