package u4

import android.app.Dialog

/** Holds the loading dialog AdMarket shows before an interstitial ([a] is the caller's kind). */
class c_2(@JvmField val a: Int) {
    @JvmField
    var b: Dialog? = null
}
