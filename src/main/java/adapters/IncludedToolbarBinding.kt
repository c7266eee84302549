/*
 * Reports view type 0 and leaves the holder untouched when bound.
 */
package adapters

import androidx.recyclerview.widget.RecyclerView

/** A native ad row of a cam list; it shows only a loaded ad (none loads here). */
class IncludedToolbarBinding : AdsPurchaseListener() {
    override fun getViewType(): Int = 0
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {}
}
