package id

import android.content.Context
import com.hm.admanagerx.isOnline
import timber.log.Timber

/**
 * The ad helpers AdMarket and the app-open manager call: [loadingDialog] holds the full-screen
 * "loading ad" dialog shown before an interstitial, [dismissLoadingDialog] closes it;
 * [isNetworkAvailable] is the network check, [logAdEvent] logs an ad event.
 */
object AdUtils {
    @JvmField
    var loadingDialog: u4.LoadingDialogHolder? = null

    @JvmStatic
    fun dismissLoadingDialog() {
        try { loadingDialog?.dialog?.dismiss() } catch (e: Exception) {}
        loadingDialog = null
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = isOnline(context)

    @JvmStatic
    fun logAdEvent(context: Context, message: String) = Timber.tag("ADS").d(message)
}
