/*
 * A single-method interface, so a lambda can handle the tapped position.
 */
package ui

/** Told the adapter position of a tapped list item (RecyclerTapListener); -1 when none. */
fun interface OnItemSelectedListener {
    fun onItemSelected(index: Int)
}
