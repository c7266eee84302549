/*
 * Holds the views of one layout with four cards, two images, a frame and several nested bindings,
 * each as a public final field filled once by the constructor. getRoot gives callers the
 * ConstraintLayout root to attach or display. Nothing here looks views up, so the code that
 * creates the binding must pass views it has already found.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.BannerBinding;
import widgets.BindingRef;
import camera.capture.ActionBarBinding;
import androidx.viewbinding.ViewBinding;

public final class CardsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final BannerBinding banner;
    public final CardView firstCard;
    public final CardView secondCard;
    public final CardView thirdCard;
    public final CardView fourthCard;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final FrameLayout frameLayout;
    public final BindingRef bindingRef;
    public final ButtonBinding buttonBinding;
    public final ActionBarBinding actionBar;
    public final SearchToolbarBinding toolbar;

    /**
     * Each argument is stored exactly as passed, with no null check, so a missing view only shows
     * up when a caller reads that field.
     */
    public CardsBinding(ConstraintLayout rootView, BannerBinding banner, CardView firstCard, CardView secondCard, CardView thirdCard, CardView fourthCard, ImageView firstImage, ImageView secondImage, FrameLayout frameLayout, BindingRef bindingRef, ButtonBinding buttonBinding, ActionBarBinding actionBar, SearchToolbarBinding toolbar) {
        this.rootView = rootView;
        this.banner = banner;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.frameLayout = frameLayout;
        this.bindingRef = bindingRef;
        this.buttonBinding = buttonBinding;
        this.actionBar = actionBar;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
