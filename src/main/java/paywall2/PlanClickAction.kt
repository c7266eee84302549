/*
 * Four actions: show info, select monthly, select annual, or purchase.
 */
package paywall2

/** What a tap on a plan paywall's control does (PlanClickListener). */
internal enum class PlanClickAction {
    SHOW_INFO,
    SELECT_MONTHLY,
    SELECT_ANNUAL,
    PURCHASE,
}
