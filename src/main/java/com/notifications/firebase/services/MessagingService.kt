/*
 * Hands out notification ids and subscribes the app to its messaging topic. Ids come from one
 * process-wide counter shared by every caller.
 */
package com.notifications.firebase.services

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.atomic.AtomicInteger

/** The app's push messages: the ids its notifications take and the topic the app subscribes to. */
class MessagingService {
    companion object {
        /**
         * AtomicInteger gives distinct ids to concurrent callers. The first id is 1, and the count
         * restarts with every new process.
         */
        private val ids = AtomicInteger(0)

        /** A new notification id for each message shown. */
        fun getNextInt(): Int = ids.incrementAndGet()

        @JvmField
        val subscriptionHelper = SubscriptionHelper()
    }

    /** Subscribes the installed app to its own topic (its package name) at startup. */
    class SubscriptionHelper {
        fun subscribeToTopic(context: Context) {
            // The topic name is the app's package name.
            FirebaseMessaging.getInstance().subscribeToTopic(context.packageName)
        }
    }
}
