/*
 * Inflates the feedback layout detached and fills a holder with its submit button, comment field,
 * image, rating bar, option list and root, wrapping the progress bar in a BindingRef. The lookups
 * use plain findViewById, so an absent id leaves that field null instead of throwing as the
 * ViewBindings-based factories do.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import obraro.liveearthcam.livestreetview.utils.MyCustomRatingBar;

import androidx.viewbinding.ViewBinding;

import widgets.BindingRef;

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
     * The parameter order is root, submitButton, commentInput, photoImage, itemList, ratingBar,
     * reviewList, and inflate passes its lookups in that order.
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

    /** The feedback screen's layout (activity_feedback); the progress layout is the nested itemList. */
    @NonNull
    public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(obraro.liveearthcam.livestreetview.R.layout.activity_feedback, null, false);
        // The one ProgressBar is passed as both arguments of the BindingRef built below.
        ProgressBar progress = root.findViewById(obraro.liveearthcam.livestreetview.R.id.progressBarLayout);
        // Each findViewById result takes the type of the parameter it fills, so ivBack becomes
        // photoImage and rvOptions becomes reviewList; a view of another class throws
        // ClassCastException at this call.
        return new RatingDialogBinding((ConstraintLayout) root, root.findViewById(obraro.liveearthcam.livestreetview.R.id.btnSubmit),
                root.findViewById(obraro.liveearthcam.livestreetview.R.id.etComments), root.findViewById(obraro.liveearthcam.livestreetview.R.id.ivBack),
                new BindingRef(progress, progress), root.findViewById(obraro.liveearthcam.livestreetview.R.id.ratingBar),
                root.findViewById(obraro.liveearthcam.livestreetview.R.id.rvOptions));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
