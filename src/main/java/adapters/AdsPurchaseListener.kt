/*
 * Each row reports its view type, then binds the holder the adapter made for it.
 */
package adapters

import androidx.recyclerview.widget.RecyclerView

/** One row of an item-based list: its view type and how it binds its holder. */
abstract class AdsPurchaseListener {
    abstract fun getViewType(): Int
    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder)
}
