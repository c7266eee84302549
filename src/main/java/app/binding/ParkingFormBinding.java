/*
 * Holds the views of a form layout as public final fields set once by the constructor: two text
 * inputs, a MaterialButton, three cards, two lists, a progress bar, two images, two plain views
 * and nested banner and toolbar bindings. getRoot returns the outer ConstraintLayout; innerLayout
 * is a separate container inside it. Nothing is found or validated here, so the creating code must
 * supply every view.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.core.BannerBinding;
import androidx.viewbinding.ViewBinding;

public final class ParkingFormBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final BannerBinding banner;
    public final MaterialButton button;
    public final CardView firstCard;
    public final CardView secondCard;
    public final CardView thirdCard;
    public final EditText firstInput;
    public final EditText secondInput;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ConstraintLayout innerLayout;
    public final FrameLayout frameLayout;
    public final ProgressBar progressBar;
    public final RecyclerView firstList;
    public final RecyclerView secondList;
    public final SearchToolbarBinding toolbar;
    public final View firstView;
    public final View secondView;

    /**
     * Many of the eighteen parameters share a type: three CardViews, two EditTexts, two
     * RecyclerViews, two ConstraintLayouts and two Views. The compiler therefore cannot catch
     * arguments passed in the wrong order, and a swap silently puts views in the wrong fields.
     */
    public ParkingFormBinding(ConstraintLayout rootView, BannerBinding banner, MaterialButton button, CardView firstCard, CardView secondCard, CardView thirdCard, EditText firstInput, EditText secondInput, ImageView firstImage, ImageView secondImage, ConstraintLayout innerLayout, FrameLayout frameLayout, ProgressBar progressBar, RecyclerView firstList, RecyclerView secondList, SearchToolbarBinding toolbar, View firstView, View secondView) {
        this.rootView = rootView;
        this.banner = banner;
        this.button = button;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.innerLayout = innerLayout;
        this.frameLayout = frameLayout;
        this.progressBar = progressBar;
        this.firstList = firstList;
        this.secondList = secondList;
        this.toolbar = toolbar;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    /**
     * The outer rootView, never innerLayout, which is a second ConstraintLayout inside it.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
