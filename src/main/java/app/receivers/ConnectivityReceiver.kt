/*
 * Ignores the intent's contents. Every broadcast, including a duplicate, just makes the live data
 * refresh once.
 */
package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.listeners.ConnectivityLiveData

/** Hands each connectivity broadcast on to its live data, which posts whether the device is connected. */
class ConnectivityReceiver(private val liveData: ConnectivityLiveData, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        liveData.refresh()
    }
}
