/*
 * Lists suggested places from addresses, inflating item_suggested_places rows and reporting a
 * tapped row through clickListener.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.data.model.AddressModel;

import location.AddressSelectListener;

public final class PlaceAdapter extends RecyclerView.Adapter {
    public ArrayList addresses;
    public AddressSelectListener clickListener;

    @Override
    public final int getItemCount() {
        ArrayList addresses = this.addresses;
        // A null list counts as empty, so nothing is shown before addresses is set.
        if (addresses == null) {
            return 0;
        }
        return addresses.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SuggestedPlaceViewHolder holder = (SuggestedPlaceViewHolder) viewHolder;
        holder.placeName.setText(((AddressModel) addresses.get(i)).getPlaceName());
        holder.placeAddress.setText(((AddressModel) addresses.get(i)).getAddress());
        // The listener keeps the bind-time position i and reads the list only when tapped.
        holder.itemView.setOnClickListener(new PlaceClickListener(this, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row uses the same layout; attachToRoot false leaves
        // attaching the view to RecyclerView.
        return new SuggestedPlaceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_suggested_places, viewGroup, false));
    }
}
