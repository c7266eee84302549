/*
 * Forwards airplane-mode and connectivity broadcasts to the dispatcher's handler as messages 10
 * and 9, so they are processed on that handler's looper.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import dispatch.AdsPurchaseListener
import dispatch.NetworkDispatcher

class ConnectivityReceiver(private val p: NetworkDispatcher) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {

        if (intent != null) {
            val action = intent.action

            if ("android.intent.action.AIRPLANE_MODE" == action) {
                // Without the state extra the new mode is unknown, so the broadcast is ignored.
                if (!intent.hasExtra("state")) {
                    return
                }

                // The mode travels as arg1: 1 for on, 0 for off.
                val state = if (intent.getBooleanExtra("state", false)) 1 else 0
                val message = p.handler.obtainMessage(10, state, 0)
                p.handler.sendMessage(message)
            } else if ("android.net.conn.CONNECTIVITY_CHANGE" == action) {
                val sb = AdsPurchaseListener.sharedBuilder
                val cm = context.getSystemService("connectivity") as ConnectivityManager
                // The active network info, which can be null when there is no network, is sent as
                // the message object.
                val networkInfo = cm.activeNetworkInfo

                val message = p.handler.obtainMessage(9, networkInfo)
                p.handler.sendMessage(message)
            }
        }
    }
}
