package paywall3

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.config3.OwnershipStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Single in-memory snapshot of purchase access, rebuilt from OwnershipStore on each sync.
 */
object PurchaseAccessStore {

  private val mutableState = MutableStateFlow(PurchaseAccessState())

  val state: StateFlow<PurchaseAccessState> = mutableState.asStateFlow()

  /**
   * Same as syncFrom; both entry points read the stored ownership flags.
   */
  fun publishFromPrefs(context: Context) {
    syncFrom(context)
  }

  fun syncFrom(context: Context) {
    // Application context is used for every store read.
    val applicationContext = context.applicationContext
    val premium = OwnershipStore.isPremium(applicationContext)
    val removeAdsPurchased = OwnershipStore.isRemoveAds(applicationContext)
    // Non-premium users are always reported NotSubscribed, whatever subscriptions the store lists.
    val subscriptionStatus =
      if (!premium) {
        NotSubscribed
      } else {
        val ownedSubscriptions = OwnershipStore.getOwnedSubscriptions(applicationContext)
        // Premium with no stored subscription yields NotSubscribed; otherwise only the first
        // owned subscription is kept.
        if (ownedSubscriptions.isNotEmpty()) SubscriptionStatus2.Active(ownedSubscriptions.first()) else NotSubscribed
      }
    val access =
      PurchaseAccessState(
        isPremium = premium,
        isRemoveAdsPurchased = removeAdsPurchased,
        subscriptionStatus = subscriptionStatus,
      )
    // Only assigns on change, though StateFlow would skip an equal value anyway.
    if (mutableState.value != access) mutableState.value = access
  }

  @VisibleForTesting
  internal fun resetForTests() {
    // Restores the default all-false state with NotSubscribed.
    mutableState.value = PurchaseAccessState()
  }
}
