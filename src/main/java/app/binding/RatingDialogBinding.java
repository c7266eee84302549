package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import obraro.liveearthcam.livestreetview.utils.MyCustomRatingBar;

import androidx.viewbinding.ViewBinding;

import ua.BindingRef;

/**
 * Holder for a rating dialog; itemList is a nested binding, not a view.
 */
public final class RatingDialogBinding implements ViewBinding {
    @NonNull
    public final EditText commentInput;

    @NonNull
    public final ImageView photoImage;

    @NonNull
    public final RecyclerView reviewList;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final BindingRef itemList;

    @NonNull
    public final MyCustomRatingBar ratingBar;

    /**
     * Parameter order differs from field order.
     */
    public RatingDialogBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton submitButton, @NonNull EditText commentInput, @NonNull ImageView photoImage, @NonNull BindingRef itemList, @NonNull MyCustomRatingBar ratingBar, @NonNull RecyclerView reviewList) {
        this.root = root;
        this.submitButton = submitButton;
        this.commentInput = commentInput;
        this.photoImage = photoImage;
        this.itemList = itemList;
        this.ratingBar = ratingBar;
        this.reviewList = reviewList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
