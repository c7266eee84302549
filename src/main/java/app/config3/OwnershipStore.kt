/*
 * Keeps the app's purchase ownership state in one private SharedPreferences file: premium and
 * remove-ads flags, owned product id sets, pending acknowledgement tokens, pending popup markers
 * and per-product billing types. Every ownership setter writes under a shared lock and then calls
 * PurchaseAccessStore.publishFromPrefs, so each write and the publish after it run one at a time.
 * Getters read the file directly without the lock and fall back to false, an empty set or null.
 * migrate copies legacy flags into this file once, guarded by a done flag.
 */
package app.config3

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import paywall3.PurchaseAccessStore

object OwnershipStore {
    const val FILE_NAME = "iap_sdk_state_prefs"

    const val KEY_IS_PREMIUM = "iap_v2_is_premium"
    const val KEY_IS_REMOVE_ADS = "iap_v2_is_remove_ads"
    const val KEY_OWNED_SUBSCRIPTIONS = "iap_v2_owned_subscriptions"
    const val KEY_OWNED_REMOVE_ADS = "iap_v2_owned_remove_ads"
    const val KEY_OWNED_FEATURE_UNLOCKS = "iap_v2_owned_feature_unlocks"
    const val KEY_PENDING_ACK_TOKENS = "iap_v2_pending_ack_tokens"
    const val KEY_PENDING_DISCOUNT_POPUP_SURFACE = "iap_v2_pending_discount_popup_surface"

    const val KEY_PENDING_REMOVE_ADS_POPUP = "iap_v2_pending_remove_ads_popup"
    const val KEY_PENDING_REMOVE_ADS_POPUP_QUEUED_AT = "iap_v2_pending_remove_ads_popup_queued_at"

    /**
     * Guards only the ownership writers and their publish; the pending-token, popup and
     * billing-type methods and all getters run without it.
     */
    private val ownershipLock = Any()

    fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Because synchronized is reentrant, block may call another ownership setter on the same
     * thread without deadlocking.
     */
    fun <T> withOwnershipLock(block: () -> T): T = synchronized(ownershipLock) { block() }

    fun saveOwnershipState(
        context: Context,
        isPremium: Boolean,
        isRemoveAds: Boolean,
        subscriptionIds: Set<String>,
        removeAdsIds: Set<String>,
        featureUnlockIds: Set<String>,
    ) {
        // All five values go into one editor, so they are saved together rather than as five
        // edits. The publish runs while the lock is still held, so no other setter's write can
        // land between this edit and its publish.
        withOwnershipLock {
            prefs(context).edit()
                .putBoolean(KEY_IS_PREMIUM, isPremium)
                .putBoolean(KEY_IS_REMOVE_ADS, isRemoveAds)
                .putStringSet(KEY_OWNED_SUBSCRIPTIONS, subscriptionIds)
                .putStringSet(KEY_OWNED_REMOVE_ADS, removeAdsIds)
                .putStringSet(KEY_OWNED_FEATURE_UNLOCKS, featureUnlockIds)
                .apply()
            // apply updates the in-memory preferences at once and writes to disk later, so reads
            // of this file made during this call already see the new values.
            PurchaseAccessStore.publishFromPrefs(context)
        }
    }

    fun isPremium(context: Context): Boolean = prefs(context).getBoolean(KEY_IS_PREMIUM, false)
    fun isRemoveAds(context: Context): Boolean = prefs(context).getBoolean(KEY_IS_REMOVE_ADS, false)


    /**
     * The set returned by getStringSet is the preferences' own instance, which Android says must
     * not be modified; callers must copy it before changing it.
     */
    fun getOwnedSubscriptions(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_OWNED_SUBSCRIPTIONS, emptySet()) ?: emptySet()

    fun getOwnedRemoveAdsProducts(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_OWNED_REMOVE_ADS, emptySet()) ?: emptySet()

    fun getOwnedFeatureUnlocks(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_OWNED_FEATURE_UNLOCKS, emptySet()) ?: emptySet()

    fun setIsPremium(context: Context, value: Boolean) {
        withOwnershipLock {
            prefs(context).edit().putBoolean(KEY_IS_PREMIUM, value).apply()
            PurchaseAccessStore.publishFromPrefs(context)
        }
    }

    fun setIsRemoveAds(context: Context, value: Boolean) {
        withOwnershipLock {
            prefs(context).edit().putBoolean(KEY_IS_REMOVE_ADS, value).apply()
            PurchaseAccessStore.publishFromPrefs(context)
        }
    }

    fun setOwnedSubscriptions(context: Context, ids: Set<String>) {
        withOwnershipLock {
            prefs(context).edit().putStringSet(KEY_OWNED_SUBSCRIPTIONS, ids).apply()
            PurchaseAccessStore.publishFromPrefs(context)
        }
    }

    fun setOwnedRemoveAdsProducts(context: Context, ids: Set<String>) {
        withOwnershipLock {
            prefs(context).edit().putStringSet(KEY_OWNED_REMOVE_ADS, ids).apply()
            PurchaseAccessStore.publishFromPrefs(context)
        }
    }

    fun setOwnedFeatureUnlocks(context: Context, ids: Set<String>) {
        withOwnershipLock {
            prefs(context).edit().putStringSet(KEY_OWNED_FEATURE_UNLOCKS, ids).apply()
            PurchaseAccessStore.publishFromPrefs(context)
        }
    }

    fun addPendingAckToken(context: Context, token: String) {
        // Copied with toMutableSet because the stored set must not be modified in place. Adding a
        // token that is already present leaves a single entry.
        val current = prefs(context).getStringSet(KEY_PENDING_ACK_TOKENS, emptySet())!!.toMutableSet()
        current += token
        prefs(context).edit().putStringSet(KEY_PENDING_ACK_TOKENS, current).apply()
    }

    fun removePendingAckToken(context: Context, token: String) {
        val current = prefs(context).getStringSet(KEY_PENDING_ACK_TOKENS, emptySet())!!.toMutableSet()
        // Writes only when the token was present, so removing an unknown token leaves the file
        // untouched.
        if (current.remove(token)) {
            prefs(context).edit().putStringSet(KEY_PENDING_ACK_TOKENS, current).apply()
        }
    }

    /**
     * Returns a copy, so callers can keep it while tokens are later added or removed.
     */
    fun getPendingAckTokens(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_PENDING_ACK_TOKENS, emptySet())!!.toSet()

    /**
     * Passing null deletes the key, after which getPendingDiscountPopupSurface returns null again.
     */
    fun setPendingDiscountPopupSurface(context: Context, surface: String?) {
        prefs(context).edit().apply {
            if (surface != null) putString(KEY_PENDING_DISCOUNT_POPUP_SURFACE, surface)
            else remove(KEY_PENDING_DISCOUNT_POPUP_SURFACE)
        }.apply()
    }

    fun setPendingRemoveAdsPopup(context: Context, value: Boolean) {
        prefs(context).edit().apply {
            putBoolean(KEY_PENDING_REMOVE_ADS_POPUP, value)
            // The timestamp is set only when queueing and removed on reset, and expiry is measured
            // from it, so calling this again with true restarts the 24-hour window.
            if (value) {
                putLong(KEY_PENDING_REMOVE_ADS_POPUP_QUEUED_AT, System.currentTimeMillis())
            } else {
                remove(KEY_PENDING_REMOVE_ADS_POPUP_QUEUED_AT)
            }
        }.apply()
    }

    fun hasPendingRemoveAdsPopup(context: Context): Boolean {
        val p = prefs(context)
        if (!p.getBoolean(KEY_PENDING_REMOVE_ADS_POPUP, false)) return false

        // A queued popup expires after 24 hours.
        val queuedAt = p.getLong(KEY_PENDING_REMOVE_ADS_POPUP_QUEUED_AT, 0L)
        // Example: queuedAt 1,000 and now 86,401,001 gives 86,400,001 ms, over 86,400,000, so both
        // keys are cleared and false is returned. A missing timestamp reads as 0, so a flag
        // without one expires on the first check.
        if (System.currentTimeMillis() - queuedAt > 24 * 60 * 60 * 1000L) {
            setPendingRemoveAdsPopup(context, false)
            return false
        }
        return true
    }

    fun getPendingDiscountPopupSurface(context: Context): String? =
        prefs(context).getString(KEY_PENDING_DISCOUNT_POPUP_SURFACE, null)

    /**
     * The key is built from the product id, so productId gold is stored under
     * iap_v2_product_type_gold; each product has its own entry and repeat calls overwrite it.
     */
    fun setProductBillingType(context: Context, productId: String, type: String) {
        prefs(context).edit().putString("iap_v2_product_type_$productId", type).apply()
    }

    fun getProductBillingType(context: Context, productId: String): String? =
        prefs(context).getString("iap_v2_product_type_$productId", null)

    private const val KEY_V2_MIGRATION_DONE = "iap_v2_migration_done"

    fun migrate(context: Context) {
        val p = prefs(context)
        // Once the done flag is set, later calls return at once, so legacy values are copied only
        // on the first run.
        if (p.getBoolean(KEY_V2_MIGRATION_DONE, false)) return

        val appCtx = context.applicationContext
        // A flag counts as owned if either legacy store has it true; if neither does, false is
        // written, replacing any value already in this file.
        val hasV1Premium =
            PreferenceManager.getDefaultSharedPreferences(appCtx).getBoolean("is_premium", false) ||
                appCtx.getSharedPreferences("app_config_prefs", Context.MODE_PRIVATE)
                    .getBoolean("is_premium", false)

        val hasV1RemoveAds =
            PreferenceManager.getDefaultSharedPreferences(appCtx).getBoolean("is_remove_ads", false) ||
                appCtx.getSharedPreferences("app_config_prefs", Context.MODE_PRIVATE)
                    .getBoolean("is_remove_ads", false)

        // The done flag goes into the same edit as the copied flags, so the values and the marker
        // are saved together.
        p.edit()
            .putBoolean(KEY_IS_PREMIUM, hasV1Premium)
            .putBoolean(KEY_IS_REMOVE_ADS, hasV1RemoveAds)
            .putBoolean(KEY_V2_MIGRATION_DONE, true)
            .apply()
        PurchaseAccessStore.publishFromPrefs(context)
    }
}
