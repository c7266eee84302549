/*
 * A mutable slot for a dialog, plus a kind fixed at construction.
 */
package u4

import android.app.Dialog

/** Holds the loading dialog AdMarket shows before an interstitial ([kind] is the caller's kind). */
class LoadingDialogHolder(@JvmField val kind: Int) {
    @JvmField
    var dialog: Dialog? = null
}
