/*
 * Writes info and error messages under one fixed log tag.
 */
package remoteconfig

import timber.log.Timber


internal class RemoteConfigLog {
    companion object {
        private const val TAG = "RemoteConfigSdk"

        fun logInfo(message: String) {
            // Timber.tag applies only to the next log call, so it must come right before it.
            Timber.tag(TAG)
            Timber.i(message)
        }

        fun logError(message: String) {
            Timber.tag(TAG)
            Timber.e(null as Throwable?, message)
        }
    }
}
