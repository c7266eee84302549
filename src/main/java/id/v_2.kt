package id

import android.content.Context
import com.hm.admanagerx.isOnline
import timber.log.Timber

/**
 * The ad helpers AdMarket and the app-open manager call: [c] holds the full-screen "loading ad"
 * dialog shown before an interstitial, [f] closes it; [m] is the network check, [x] logs an ad event.
 */
object v_2 {
    @JvmField
    var c: u4.LoadingDialogHolder? = null

    @JvmStatic
    fun f() {
        try { c?.dialog?.dismiss() } catch (e: Exception) {}
        c = null
    }

    @JvmStatic
    fun m(context: Context): Boolean = isOnline(context)

    @JvmStatic
    fun x(context: Context, message: String) = Timber.tag("ADS").d(message)
}
