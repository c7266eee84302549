/*
 * Pairs a MultiHolder with its CountryAdapter, using the holder's tertiary view, which must be a
 * CardView, as the item view.
 */
package adapters;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.MultiHolder;

public final class CountryCardViewHolder extends RecyclerView.ViewHolder {
    public final MultiHolder binding;
    public final CountryAdapter adapter;

    public CountryCardViewHolder(CountryAdapter countryAdapter, MultiHolder multiHolder) {
        super((CardView) multiHolder.tertiary);
        this.adapter = countryAdapter;
        this.binding = multiHolder;
    }
}
