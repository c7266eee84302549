package app.paywall

import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import timber.log.Timber

/**
 * Pure mapping from a subscription-list [QueryState] to the list the UI should display.
 *
 * - Success → the fresh data.
 * - Loading → `null` when there is no previous list, otherwise the previous list.
 * - Error   → log, then same fallback: `null` if there is no previous list, otherwise the previous list.
 */
internal object SubscriptionResolver {

    /**
     * Resolve the subscription list to display. Returns `null` when there is no fresh data and
     * no previous list.
     */
    fun resolveList(
        resource: QueryState<List<SubscriptionInfo>>,
        previous: List<SubscriptionInfo>,
    ): List<SubscriptionInfo>? = when (resource) {
        is QueryState.Success -> resource.data
        is QueryState.Loading -> if (previous.isEmpty()) null else previous
        is QueryState.Error -> {
            // The tag is set on the shared holder just before the message is logged, so keep the
            // two calls in this order.
            Timber.tag("SubscriptionList")
            Timber.i(resource.message)
            // An empty previous list counts as no previous list and yields null, not an empty
            // list.
            if (previous.isEmpty()) null else previous
        }
    }
}
