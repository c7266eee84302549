/*
 * The getters read R.style on each access and expose the ids to code outside the resource classes.
 */
package app.resources

/** Style resource ids the SDK's popups and exit sheets apply ({@code R.style}). */
object ExitPopupStyles {
    val Theme_PaywallFullScreenDialog: Int get() = R.style.Theme_PaywallFullScreenDialog
    val RoundedBottomSheetDialog: Int get() = R.style.RoundedBottomSheetDialog
}
