/*
 * Abstract contract for binding a holder at a position and reporting an int view type.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DashboardBinder {
    public abstract void bindViewHolder(RecyclerView.ViewHolder viewHolder, int i);

    public abstract int getViewType();
}
