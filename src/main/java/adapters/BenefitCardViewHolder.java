/*
 * Pairs a MultiHolder with its BenefitsCarousel; the holder's tertiary view is the item view and
 * must be a CardView, or construction throws ClassCastException.
 */
package adapters;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.MultiHolder;

public final class BenefitCardViewHolder extends RecyclerView.ViewHolder {
    public final MultiHolder binding;
    public final BenefitsCarousel adapter;

    public BenefitCardViewHolder(BenefitsCarousel benefitsCarousel, MultiHolder multiHolder) {
        super((CardView) multiHolder.tertiary);
        this.adapter = benefitsCarousel;
        this.binding = multiHolder;
    }
}
