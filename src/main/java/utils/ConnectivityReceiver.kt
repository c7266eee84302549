/*
 * Broadcast receiver that runs the given callback each time a received broadcast finds the device
 * online according to isOnline; when the device is offline it does nothing.
 */
package utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.hm.admanagerx.isOnline

/** Calls [onConnected] when a connectivity broadcast finds the device online; [filter] is what it is registered for. */
class ConnectivityReceiver(private val onConnected: () -> Unit) : BroadcastReceiver() {
    val filter = IntentFilter()

    override fun onReceive(context: Context, intent: Intent?) {
        // The intent is never read, so any action, or a null intent, leads to the same check, and
        // repeated broadcasts while online run the callback repeatedly.
        if (isOnline(context)) onConnected()
    }
}
