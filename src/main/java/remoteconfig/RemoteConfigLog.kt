package remoteconfig

import logging.Logger

/**
 * All output goes under one shared tag so SDK log lines can be filtered together.
 */
internal class RemoteConfigLog {
    companion object {
        private const val TAG = "RemoteConfigSdk"

        fun logInfo(message: String) {
            // Tag is set before each call because it applies to the next log call.
            Logger.tag(TAG)
            Logger.info(message)
        }

        fun logError(message: String) {
            Logger.tag(TAG)
            Logger.error(null as Throwable?, message)
        }
    }
}
