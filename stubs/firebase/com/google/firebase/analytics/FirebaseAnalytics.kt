// Stand-in for Firebase Analytics (Firebase is not served here): logged events are recorded in
// memory, in order, since there is no Analytics server to send them to.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    class Event(val name: String, val params: Bundle?)

    private val logged = mutableListOf<Event>()

    val events: List<Event> get() = synchronized(logged) { logged.toList() }

    /**
     * Every name and parameter is kept here as given, whereas the real logEvent checks names and
     * parameters against its length and reserved-name rules.
     */
    fun logEvent(name: String, params: Bundle?) {
        synchronized(logged) { logged += Event(name, params?.let { Bundle(it) }) }
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
