/*
 * Publishes connectivity as a LiveData Boolean. On becoming active it posts the current state and
 * registers a receiver for connectivity broadcasts, and on becoming inactive it unregisters that
 * receiver, so registration only lasts while the LiveData has active observers.
 */
package app.listeners

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.LiveData
import app.receivers.ConnectivityReceiver

class ConnectivityLiveData(
    private val context: Context,
    private val connectivityManager: ConnectivityManager
) : LiveData<Boolean>() {

    private val receiver = ConnectivityReceiver(this, 2)

    override fun onActive() {
        try {
            val activeNetwork: NetworkInfo? =
                connectivityManager.activeNetworkInfo
            // A null active network counts as disconnected, so false is posted rather than null.
            postValue(activeNetwork?.isConnected == true)
        } catch (e: Exception) {
        }
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(receiver, intentFilter)
    }

    /** Posts whether the active network is connected; called by the receiver on each broadcast. */
    fun refresh() {
        try {
            postValue(connectivityManager.activeNetworkInfo?.isConnected == true)
        } catch (e: Exception) {
        }
    }

    override fun onInactive() {
        context.unregisterReceiver(receiver)
    }
}
