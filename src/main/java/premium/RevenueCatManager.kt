/*
 * Turns each RevenueCat customer info into the app's premium, remove-ads and entitlement state.
 * syncStatus compares the new entitlements with the previous ones stored in SharedPreferences,
 * writes the new ones back, updates the StateFlows and then tells the listener set about each
 * change. The comparison uses prefs rather than the flows, so changes are detected across process
 * restarts, while the flows start at false and empty until the first sync. The same listener set
 * also receives health reports, paywall events and outcomes, which pass through without touching
 * the stored state.
 */
package premium

import android.content.Context
import android.content.SharedPreferences
import app.paywall.config.EntitlementIds
import com.calnotec.revenuecat.sdk.api.ConfigHealthReport
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PremiumRevokeReason
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkListener
import com.calnotec.revenuecat.sdk.api.SubscriptionStatus
import com.revenuecat.purchases.CustomerInfo
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** How a RevenueCat customer info reached the local status: a check, a paywall purchase or restore. */
enum class SyncSource { VERIFY, PAYWALL_PURCHASE, PAYWALL_RESTORE }

/**
 * These three aliases name SyncSource itself, so their values are interchangeable.
 */
typealias SyncReason = SyncSource

typealias OwnershipSyncSource = SyncSource

typealias SyncMode = SyncSource

/**
 * The RevenueCat entitlement status kept on the device. Each customer info handed to [syncStatus]
 * replaces the cached state (prefs, read back by [cache] after a restart, and flows): the active
 * entitlement ids, premium and remove-ads as granted by [entitlementIds], the active subscriptions.
 * Listeners hear every change; losing premium reports a revocation.
 */
class RevenueCatManager {

    @Volatile var entitlementIds: EntitlementIds = EntitlementIds()

    val cache = StatusCache()

    /**
     * A copy-on-write set keeps a listener added twice only once. It also lets a listener add or
     * remove listeners while a notification loop runs.
     */
    private val listeners = CopyOnWriteArraySet<RevenueCatSdkListener>()

    /**
     * Each private MutableStateFlow is exposed read-only, and only syncStatus writes them.
     */
    private val activeEntitlementsState = MutableStateFlow<Set<String>>(emptySet())
    val activeEntitlements: StateFlow<Set<String>> = activeEntitlementsState.asStateFlow()

    private val premiumState = MutableStateFlow(false)
    val isPremium: StateFlow<Boolean> = premiumState.asStateFlow()

    private val removeAdsState = MutableStateFlow(false)
    val isRemoveAds: StateFlow<Boolean> = removeAdsState.asStateFlow()

    /**
     * This stays NotSubscribed until the first sync in this process, even when the prefs say
     * premium; cache.isPremium gives the stored value before then.
     */
    private val subscriptionState = MutableStateFlow<SubscriptionStatus>(SubscriptionStatus.NotSubscribed)
    val subscriptionFlow: StateFlow<SubscriptionStatus> = subscriptionState.asStateFlow()

    fun addListener(listener: RevenueCatSdkListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: RevenueCatSdkListener) {
        listeners.remove(listener)
    }

    /** Hands a config health report to the listeners (RevenueCatSDK's preflight publishes it). */
    fun publishHealthReport(report: ConfigHealthReport) {
        listeners.forEach { it.onConfigHealthReport(report) }
    }

    /** Reports a paywall analytics event to the listeners. */
    fun trackEvent(eventName: String, params: Map<String, Any?>) {
        listeners.forEach { it.onPaywallEvent(eventName, params) }
    }

    /** Reports how a paywall ended to the listeners. */
    fun trackOutcome(outcome: PaywallOutcome) {
        listeners.forEach { it.onPaywallOutcome(outcome) }
    }

    /** Stores [customerInfo]'s entitlements as the current status and tells the listeners what changed. */
    fun syncStatus(context: Context, customerInfo: CustomerInfo, source: SyncSource) {
        // Previous values come from prefs, so on a fresh install the comparison is against false,
        // false and an empty set.
        val prefs = cache.prefs(context)
        val wasPremium = prefs.getBoolean(KEY_IS_PREMIUM, false)
        val wasRemoveAds = prefs.getBoolean(KEY_IS_REMOVE_ADS, false)
        val previousIds = prefs.getStringSet(KEY_ACTIVE_ENTITLEMENT_IDS, emptySet()).orEmpty()

        // Example: with ids.premium "pro" and active keys {"pro", "coins"}, premium is true, and
        // removeAds is true only if ids.removeAds is one of those keys.
        val active = customerInfo.entitlements.active
        val activeIds = active.keys.toSet()
        val ids = entitlementIds
        val premium = ids.premium in activeIds
        val removeAds = ids.removeAds in activeIds
        val subscriptionIds = customerInfo.activeSubscriptions

        // apply() updates the in-memory prefs at once and writes to disk asynchronously, so later
        // reads in this process already see the new values.
        prefs.edit()
            .putBoolean(KEY_IS_PREMIUM, premium)
            .putBoolean(KEY_IS_REMOVE_ADS, removeAds)
            .putStringSet(KEY_ACTIVE_ENTITLEMENT_IDS, activeIds)
            .putStringSet(KEY_SUBSCRIPTION_IDS, subscriptionIds)
            .putString(KEY_LAST_SOURCE, source.name)
            .apply()

        // The flows change only after the prefs, so a collector that reacts to them and reads
        // cache finds matching values.
        activeEntitlementsState.value = activeIds
        premiumState.value = premium
        removeAdsState.value = removeAds
        // Active carries the first active subscription id, or null when that set is empty.
        val status = if (premium) SubscriptionStatus.Active(subscriptionIds.firstOrNull()) else SubscriptionStatus.NotSubscribed
        subscriptionState.value = status

        // When premium is lost, listeners get a status change to NotSubscribed and then a
        // revocation. When premium is gained, they get only the status change to Active.
        if (premium != wasPremium) listeners.forEach { it.onSubscriptionStatusChanged(status) }
        if (wasPremium && !premium) listeners.forEach { it.onPremiumRevoked(PremiumRevokeReason.SUBSCRIPTION_EXPIRED) }
        // Remove-ads is announced only when it changes from false to true. Losing it sends nothing
        // of its own, although the entitlement-set change below still fires.
        if (removeAds && !wasRemoveAds) listeners.forEach { it.onRemoveAdsPurchased() }
        // Set equality ignores order, so the same ids in a different order send nothing.
        if (activeIds != previousIds) listeners.forEach { it.onActiveEntitlementsChanged(activeIds) }
    }

    /** The status prefs as last stored, for reads before any customer info arrived this run. */
    class StatusCache {
        /**
         * Always uses the application context's prefs, so any Context gives the same file.
         */
        fun prefs(context: Context): SharedPreferences =
            context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        /**
         * The flag stored by the last sync, or false if no sync ever ran.
         */
        fun isPremium(context: Context): Boolean = prefs(context).getBoolean(KEY_IS_PREMIUM, false)
    }

    companion object {
        private const val PREFS_NAME = "rc_status_cache"
        private const val KEY_IS_PREMIUM = "is_premium"
        private const val KEY_IS_REMOVE_ADS = "is_remove_ads"
        private const val KEY_ACTIVE_ENTITLEMENT_IDS = "active_entitlement_ids"
        private const val KEY_SUBSCRIPTION_IDS = "subscription_ids"
        private const val KEY_LAST_SOURCE = "last_sync_source"
    }
}
