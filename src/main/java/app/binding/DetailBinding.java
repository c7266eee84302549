/*
 * Holds the views of a detail layout as public final fields set once by the constructor: an inner
 * ConstraintLayout, one card, five images, three text views and a nested BindingRef. getRoot hands
 * back the outer ConstraintLayout, which is distinct from innerLayout. Callers must look the views
 * up themselves before constructing the binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import widgets.BindingRef;
import androidx.viewbinding.ViewBinding;

public final class DetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout innerLayout;
    public final CardView cardView;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;
    public final ImageView fifthImage;
    public final BindingRef bindingRef;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    /**
     * rootView and innerLayout share a type, so swapping those two arguments still compiles but
     * makes getRoot return the inner layout.
     */
    public DetailBinding(ConstraintLayout rootView, ConstraintLayout innerLayout, CardView cardView, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage, ImageView fifthImage, BindingRef bindingRef, TextView firstText, TextView secondText, TextView thirdText) {
        this.rootView = rootView;
        this.innerLayout = innerLayout;
        this.cardView = cardView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.bindingRef = bindingRef;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
