/*
 * Shows the observed list's empty-state placeholder only while the list is empty. Both branches do
 * the same thing, so [kind] does not change the result.
 */
package app.listeners

import android.view.View
import app.binding.ParkingListBinding2

/** Shows the empty placeholder while the observed list is empty. */
class EmptyPlaceholderVisibility(
    val binding: ParkingListBinding2,
    val kind: Int,
) : (List<*>) -> Unit {

    override fun invoke(list: List<*>) {
        when (kind) {
            0 -> {
                // Any change is applied at once: an empty list makes the placeholder visible, and
                // a single item hides it.
                binding.llEmptyPlaceHolder.visibility =
                    if (list.isEmpty()) View.VISIBLE else View.GONE
            }

            else -> {
                binding.llEmptyPlaceHolder.visibility =
                    if (list.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }
}
