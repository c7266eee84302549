/*
 * Keeps a DiscountOfferPresentation binding and the CountryAdapter that created it; the binding's
 * root is cast to ConstraintLayout to become the item view, so any other root type throws
 * ClassCastException.
 */
package adapters;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import camera.quirk.DiscountOfferPresentation;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final DiscountOfferPresentation binding;
    public final CountryAdapter adapter;

    public CardViewHolder(CountryAdapter countryAdapter, DiscountOfferPresentation discountOfferPresentation) {
        super((ConstraintLayout) discountOfferPresentation.root);
        this.adapter = countryAdapter;
        this.binding = discountOfferPresentation;
    }
}
