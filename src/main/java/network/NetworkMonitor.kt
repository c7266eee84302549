/*
 * Wraps a connectivity callback that reports true when a network becomes available and false when
 * one is lost.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/** Reports the device going on and off line; the caller registers [networkCallback] on [connectivityManager]. */
class NetworkMonitor(context: Context, private val onChange: (Boolean) -> Unit) {
    val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Declared var and nullable, so it can be replaced or cleared; each callback forwards one
     * Boolean per network event.
     */
    var networkCallback: ConnectivityManager.NetworkCallback? = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = onChange(true)
        override fun onLost(network: Network) = onChange(false)
    }
}
