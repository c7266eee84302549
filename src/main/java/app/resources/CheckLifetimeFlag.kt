/*
 * Only ever sets the flag to true. A store that reports no premium leaves an existing true flag
 * untouched, so this never revokes premium.
 */
package app.resources

import android.content.Context
import android.preference.PreferenceManager
import app.config3.OwnershipStore

/**
 * Splash's resume check: a lifetime (one-time) premium purchase recorded by the SDK's ownership
 * store is copied into the host's "isPremium" flag, which the app's screens read.
 */
fun BelsaRen.Companion.checkLifetimeFlag(context: Context) {
    if (OwnershipStore.isPremium(context)) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isPremium", true).apply()
    }
}
