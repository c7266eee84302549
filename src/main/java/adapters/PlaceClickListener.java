/*
 * Reports a tapped suggested place by looking up the stored position in the adapter's list on each
 * click.
 */
package adapters;

import android.view.View;

import obraro.liveearthcam.livestreetview.data.model.AddressModel;

public final class PlaceClickListener implements View.OnClickListener {
    public final PlaceAdapter adapter;
    public final int position;

    public PlaceClickListener(PlaceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PlaceAdapter adapter = this.adapter;
        // clickListener must be set before a tap, or this dereference throws NullPointerException.
        adapter.clickListener.onAddressSelected((AddressModel) adapter.addresses.get(position));
    }
}
