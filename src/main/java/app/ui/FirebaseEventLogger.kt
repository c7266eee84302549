package app.ui

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import hn.d_2

class FirebaseEventLogger(private val analytics: FirebaseAnalytics) : d_2() {
    override fun g(priority: Int, tag: String?, message: String) {
        // Events without a tag are dropped, because the tag becomes both the event name and the
        // bundle key.
        val action = tag ?: return
        val bundle = Bundle()
        bundle.putString(action, message)
        analytics.logEvent(action, bundle)
    }
}
