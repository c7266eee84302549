package purchase.state

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * MainState
 * ----------
 * Immutable UI state with the subscription flags and product details for the UI.
 */
data class MainState(
    /**
     * Whether the user has a renewable monthly subscription.
     */
    val hasRenewableMonthly: Boolean = false,

    /**
     * Whether the user has a prepaid monthly plan.
     */
    val hasPrepaidMonthly: Boolean = false,

    /**
     * Same as [hasRenewableMonthly] but applied to the yearly subscription.
     */
    val hasRenewableYearly: Boolean = false,

    /**
     * Same as [hasPrepaidMonthly] but applied to yearly prepaid plans.
     */
    val hasPrepaidYearly: Boolean = false,

    /**
     * Product details for the weekly item.
     */
    val weeklyProductDetails: ProductDetails? = null,

    /**
     * Product details for monthly access.
     */
    val monthlyProductDetails: ProductDetails? = null,

    /**
     * Product details for yearly access.
     */
    val yearlyProductDetails: ProductDetails? = null,

    /**
     * Purchase list for the current user.
     */
    val purchases: List<Purchase>? = null
)
