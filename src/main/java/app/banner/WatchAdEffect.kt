package app.banner

import paywall3.PurchaseEvent

/** One-shot effects of the rewarded-vs-pro watch-ad flow, collected by the popup. */
sealed interface WatchAdEffect

/** A result to deliver to the host; [isFinalOutcome] marks it as the popup's final result. */
data class WatchAdResultEffect(val result: PurchaseEvent, val isFinalOutcome: Boolean) : WatchAdEffect

/** The rewarded ad granted its reward. */
data object WatchAdRewardEarned : WatchAdEffect
