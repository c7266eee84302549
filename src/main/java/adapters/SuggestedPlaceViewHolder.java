/*
 * Looks up the place name and address text views once, when the row is created, so binding each
 * position only sets their text.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import obraro.liveearthcam.livestreetview.R;

public class SuggestedPlaceViewHolder extends RecyclerView.ViewHolder {
    public final TextView placeAddress;
    public final TextView placeName;

    public SuggestedPlaceViewHolder(View view) {
        super(view);
        this.placeName = (TextView) view.findViewById(R.id.tvPlaceName);
        this.placeAddress = (TextView) view.findViewById(R.id.tvPlaceAddress);
    }
}
