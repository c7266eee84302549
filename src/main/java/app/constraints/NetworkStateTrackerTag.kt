/*
 * Holds the network tracker's log tag. It also reads the active network from ConnectivityManager
 * into a NetworkState with connected, capability, metered and not-roaming flags.
 */
package app.constraints

import android.net.ConnectivityManager
import androidx.work.impl.constraints.NetworkState
import androidx.work.Logger as WorkLogger

object NetworkStateTrackerTag {
    @JvmField
    val TAG: String = WorkLogger.tagWithPrefix("NetworkStateTracker")

    @JvmStatic
    public fun getActiveNetworkState(manager: ConnectivityManager): NetworkState {
        var wifi = false
        var connected = false

        val info = manager.activeNetworkInfo
        if (info != null && info.isConnected()) {
            connected = true
        }
        // A SecurityException while reading capabilities is logged and leaves wifi false, but the
        // other flags are still returned.
        try {
            wifi = manager.getNetworkCapabilities(manager.activeNetwork)?.hasCapability(16) ?: false
        } catch (e: SecurityException) {
            WorkLogger.get().error(TAG, "Unable to validate active network", e)
        }
        // With no active network info, connected and the last flag are both false.
        return NetworkState(connected, wifi, manager.isActiveNetworkMetered, info != null && !info.isRoaming())
    }
}
