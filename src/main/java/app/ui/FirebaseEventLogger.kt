/*
 * Forwards each tagged Timber log line to Firebase Analytics as an event named by the tag. The
 * message is stored under that same key, and untagged lines are dropped.
 */
package app.ui

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

class FirebaseEventLogger(private val analytics: FirebaseAnalytics) : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val action = tag ?: return
        val bundle = Bundle()
        bundle.putString(action, message)
        analytics.logEvent(action, bundle)
    }
}
