/*
 * Four screen kinds, so SessionTracker can tell which one is visible.
 */
package paywall3

/** Which kind of premium screen reports its visibility to SessionTracker. */
enum class VisibilitySource {
    PAYWALL,
    DISCOUNT_POPUP,
    REMOVE_ADS_POPUP,
    REWARDED_VS_GO_PRO_POPUP
}
