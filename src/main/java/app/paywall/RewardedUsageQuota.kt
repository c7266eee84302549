package app.paywall

import android.content.Context
import android.content.SharedPreferences
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig

/**
 * Counts rewarded popup usage in SharedPreferences and checks it against the
 * [RewardedPopupConfig] free-user quota.
 *
 * Each config key gets its own counter; the `rewarded_vs_go_pro_popup` key uses
 * [LEGACY_USAGE_KEY] without a suffix.
 */
class RewardedUsageQuota(
    context: Context,
    configKey: String = "rewarded_vs_go_pro_popup",
) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val usageKey: String = usageKeyFor(configKey)

    val usageCount: Int get() = prefs.getInt(usageKey, 0)

    /** Whether the usage count is still below the configured quota (a missing or negative quota counts as 0). */
    fun hasQuotaRemaining(config: RewardedPopupConfig): Boolean {
        // A quota of 3 allows counts 0, 1 and 2; a null or negative quota blocks every use.
        val limit = config.freeUserLimitQuota?.takeIf { it >= 0 } ?: 0
        return usageCount < limit
    }

    /** Subtracts the granted amount from the usage count, never going below zero. */
    fun applyWatchAdGrant(hotpotAmount: Int) {
        val reward = hotpotAmount.coerceAtLeast(0)
        // With a count of 2 and a grant of 5 the stored count becomes 0, not -3; a negative grant
        // is treated as 0.
        prefs.edit().putInt(usageKey, (usageCount - reward).coerceAtLeast(0)).apply()
    }

    fun incrementUsage() {
        // Read and write are separate steps, so two concurrent calls can both store the same
        // count.
        prefs.edit().putInt(usageKey, usageCount + 1).apply()
    }

    /** Clears this quota's usage count. */
    fun resetUsageForQa() {
        // Afterwards usageCount reads 0 again.
        prefs.edit().remove(usageKey).apply()
    }

    companion object {
        private const val PREFS_NAME = "app_config_prefs"

        private const val LEGACY_USAGE_KEY = "iap_rv_go_pro_usage_count"

        /** Maps the config key to its SharedPreferences bucket name. */
        internal fun usageKeyFor(configKey: String): String =
            if (configKey == "rewarded_vs_go_pro_popup") LEGACY_USAGE_KEY
            else "${LEGACY_USAGE_KEY}_$configKey"
    }
}
