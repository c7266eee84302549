/*
 * Keeps the coin balance in memory and loads it from preferences on first use.
 */
package status

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import premium.CoinWalletConfig

/**
 * The RevenueCat SDK's local coin balance: kept under "coin_balance" in the [store]'s preferences
 * (RevenueCatSDK credits a bought pack there) and published as [balance].
 */
class CoinWallet(val store: CoinWalletConfig) {
    /**
     * Public and mutable, so any holder can set it; balanceFlow is the read-only view.
     */
    val balance = MutableStateFlow(0L)
    val balanceFlow: StateFlow<Long> = balance.asStateFlow()

    @Volatile private var loaded = false

    /** Reads the stored balance once per process. */
    fun ensureLoaded(context: Context) {
        // After the first load, later calls keep the in-memory value, so credits applied since
        // then are not overwritten.
        if (loaded) return
        // Zero when nothing has been stored yet.
        balance.value = context.applicationContext
            .getSharedPreferences(store.storeName, Context.MODE_PRIVATE)
            .getLong("coin_balance", 0L)
        loaded = true
    }
}
