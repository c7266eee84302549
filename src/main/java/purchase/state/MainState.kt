package purchase.state

import app.billing3.r_2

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
    val weeklyProductDetails: r_2? = null,

    /**
     * Product details for monthly access.
     */
    val monthlyProductDetails: r_2? = null,

    /**
     * Product details for yearly access.
     */
    val yearlyProductDetails: r_2? = null,

    /**
     * Purchase list for the current user.
     */
    val purchases: List<Purchase>? = null
)
