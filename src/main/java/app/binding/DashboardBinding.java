/*
 * Keeps the views of a dashboard-style layout as public final fields set once in the constructor:
 * five cards, three images, two text views, a frame, a plain view and nested banner, button and
 * toolbar bindings. getRoot returns the ConstraintLayout root, the view a caller attaches when
 * showing the layout. No views are found here; the caller supplies them already resolved.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.BannerBinding;
import androidx.viewbinding.ViewBinding;

public final class DashboardBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final BannerBinding banner;
    public final CardView firstCard;
    public final CardView secondCard;
    public final CardView thirdCard;
    public final CardView fourthCard;
    public final CardView fifthCard;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final FrameLayout frameLayout;
    public final ButtonBinding buttonBinding;
    public final SearchToolbarBinding toolbar;
    public final View view;
    public final TextView firstText;
    public final TextView secondText;

    /**
     * Assignments match the parameters one to one and are unchecked, so passing null leaves that
     * field null for the life of the binding.
     */
    public DashboardBinding(ConstraintLayout rootView, BannerBinding banner, CardView firstCard, CardView secondCard, CardView thirdCard, CardView fourthCard, CardView fifthCard, ImageView firstImage, ImageView secondImage, ImageView thirdImage, FrameLayout frameLayout, ButtonBinding buttonBinding, SearchToolbarBinding toolbar, View view, TextView firstText, TextView secondText) {
        this.rootView = rootView;
        this.banner = banner;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.fifthCard = fifthCard;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.frameLayout = frameLayout;
        this.buttonBinding = buttonBinding;
        this.toolbar = toolbar;
        this.view = view;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * Always the constructor's rootView, so it is only as valid as what was passed in.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
