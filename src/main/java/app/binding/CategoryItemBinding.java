/*
 * Serves two row layouts with one holder: inflate builds a category row and tags it variant 0,
 * inflateParking builds a parking row and tags it variant 1, and a separate constructor tags
 * direct construction as variant 2. Each factory checks its required children in order and throws
 * a NullPointerException that names the first missing id. The generic field names hold different
 * views per factory, so code that reads firstText or secondImage must know which factory made the
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import obraro.liveearthcam.livestreetview.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CategoryItemBinding implements ViewBinding {
    /**
     * This is 0 from inflate, 1 from inflateParking and 2 from the six-argument constructor;
     * getRoot returns root for all three.
     */
    public final int variant;

    @NonNull
    public final CardView root;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * Unannotated constructor used by both factories; its order is root, cardView, the two images,
     * the two texts, then variant.
     */
    public CategoryItemBinding(CardView root, CardView cardView, ImageView firstImage, ImageView secondImage, TextView firstText, TextView secondText, int variant) {
        this.variant = variant;
        this.root = root;
        this.cardView = cardView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View root = inflater.inflate(R.layout.custom_category_recyclerview, container, false);
        // The top element is cast before any lookup, so a root that is not a CardView fails with
        // ClassCastException; the same view later fills both root and cardView.
        CardView cardView = (CardView) root;
        int id = R.id.iv_category_back;
        ImageView categoryBack = (ImageView) ViewBindings.findChildViewById(root, id);
        if (categoryBack != null) {
            id = R.id.iv_category_icon;
            ImageView categoryIcon = (ImageView) ViewBindings.findChildViewById(root, id);
            if (categoryIcon != null) {
                id = R.id.ivPlayCategory;
                ImageView playCategory = (ImageView) ViewBindings.findChildViewById(root, id);
                if (playCategory != null) {
                    id = R.id.tv_cat_title;
                    TextView catTitle = (TextView) ViewBindings.findChildViewById(root, id);
                    if (catTitle != null) {
                        id = R.id.tv_cat_videocount;
                        TextView videoCount = (TextView) ViewBindings.findChildViewById(root, id);
                        if (videoCount != null) {
                            // Mapping: the category background goes into firstImage, the category
                            // icon into secondImage, the title into firstText and the video count
                            // into secondText; ivPlayCategory is required but not kept.
                            return new CategoryItemBinding(cardView, cardView, categoryBack, categoryIcon, catTitle, videoCount, 0);
                        }
                    }
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CategoryItemBinding inflateParking(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Uses the same detached inflation as inflate, but with the parking row layout.
        View root = inflater.inflate(R.layout.list_item_parking, container, false);
        CardView cardView = (CardView) root;
        int id = R.id.ivMarker;
        ImageView marker = (ImageView) ViewBindings.findChildViewById(root, id);
        if (marker != null) {
            id = R.id.ivMore;
            ImageView more = (ImageView) ViewBindings.findChildViewById(root, id);
            if (more != null) {
                id = R.id.tvAddress;
                TextView address = (TextView) ViewBindings.findChildViewById(root, id);
                if (address != null) {
                    id = R.id.tvName;
                    TextView name = (TextView) ViewBindings.findChildViewById(root, id);
                    if (name != null) {
                        // Mapping: the marker goes into firstImage, ivMore into secondImage, the
                        // address into firstText and the name into secondText, tagged variant 1.
                        return new CategoryItemBinding(cardView, cardView, marker, more, address, name, 1);
                    }
                }
            }
        }
        // Worked case: with ivMarker and ivMore present but tvAddress absent, id holds
        // R.id.tvAddress here and the message names it.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return this.root;
            case 1:
                return this.root;
            default:
                return this.root;
        }
    }

    /**
     * Takes the images and texts first and the two CardViews last, the reverse of the other
     * constructor, and sets variant to 2.
     */
    public CategoryItemBinding(@NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull CardView root, @NonNull CardView cardView) {
        this.variant = 2;
        this.root = root;
        this.firstImage = firstImage;
        this.cardView = cardView;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
