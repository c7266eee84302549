// Stand-in for Firebase Cloud Messaging (Firebase is not served here): topic subscriptions are kept
// in memory; no message server exists, so nothing is ever delivered.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {
    private val subscribed = LinkedHashSet<String>()

    val topics: Set<String> get() = synchronized(subscribed) { subscribed.toSet() }

    fun subscribeToTopic(topic: String): Task<Void?> {
        require(topic.matches(Regex("[a-zA-Z0-9-_.~%]{1,900}"))) { "Invalid topic name: $topic" }
        synchronized(subscribed) { subscribed += topic }
        // Succeeds at once; the real task waits for the server to accept it.
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
