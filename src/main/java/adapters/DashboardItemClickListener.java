/*
 * Click listener that forwards a tapped DashboardItem to its ListAdapter through the static
 * ListAdapter.handleItemClick.
 */
package adapters;

import android.view.View;

import obraro.liveearthcam.livestreetview.data.model.DashboardItem;

public final class DashboardItemClickListener implements View.OnClickListener {
    public final int mode;
    public final ListAdapter adapter;
    public final DashboardItem item;

    public DashboardItemClickListener(ListAdapter adapter, DashboardItem item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Every mode, including values other than 0 and 1, makes the same call with the same
        // adapter and item, so mode never changes the outcome.
        switch (mode) {
            case 0:
                ListAdapter.handleItemClick(adapter, item);
                return;
            case 1:
                ListAdapter.handleItemClick(adapter, item);
                return;
            default:
                ListAdapter.handleItemClick(adapter, item);
                return;
        }
    }
}
