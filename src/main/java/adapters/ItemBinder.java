/*
 * Abstract contract: bind a holder without a position, and report an item count.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemBinder {
    public abstract void bind(RecyclerView.ViewHolder viewHolder);

    public abstract int getItemCount();
}
