package core

import app.core.Analytics

/** `"event" log "message"`: the screens' analytics event call, handed on to Analytics.logEvent. */
infix fun String.log(message: String) = Analytics.logEvent(this, message)
