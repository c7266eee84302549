/*
 * Groups the views of a card screen: a ConstraintLayout root holding a material card, an icon, a
 * nested search toolbar binding and four text views, two of them auto-fitting. It only stores the
 * views passed in and returns the root from getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import me.grantland.widget.AutofitTextView;

import androidx.viewbinding.ViewBinding;

public final class CardItemBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SearchToolbarBinding actionBar;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final AutofitTextView nameView;

    @NonNull
    public final AutofitTextView addressView;

    /**
     * The parameters run root, card, icon, actionBar and then the texts, which is not the field
     * order, so positional call sites must follow this list; the four text arguments share types
     * and can be swapped without a compile error.
     */
    public CardItemBinding(@NonNull ConstraintLayout root, @NonNull MaterialCardView card, @NonNull ImageView icon, @NonNull SearchToolbarBinding actionBar, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull AutofitTextView nameView, @NonNull AutofitTextView addressView) {
        this.root = root;
        this.card = card;
        this.icon = icon;
        this.actionBar = actionBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.nameView = nameView;
        this.addressView = addressView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
