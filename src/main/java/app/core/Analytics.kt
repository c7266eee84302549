/*
 * Events are plain Timber calls at info level, so every planted tree sees them, with the event as
 * the tag.
 */
package app.core

import timber.log.Timber

/**
 * App events. Each goes to the planted log trees with the event name as the tag; the analytics
 * tree (app.ui.FirebaseEventLogger) turns the tag into the event name.
 */
object Analytics {
    @JvmStatic
    fun logEvent(event: String, message: String) {
        Timber.tag(event).i(message)
    }
}
