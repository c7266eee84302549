/*
 * bind looks up the frame and the shimmer by id and wraps them, and fails at once if the layout
 * lacks either view. The public constructor takes the views directly. getRoot returns the same
 * view that was passed in.
 */
package app.pool;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import obraro.liveearthcam.livestreetview.R;

/** Binding of native_ad_small as a list row: the frame the ad is shown in and its loading shimmer. */
public final class ItemBinding implements ViewBinding {
    @NonNull
    public final View root;

    @NonNull
    public final FrameLayout card;

    @NonNull
    public final Loading adLayout;

    /** The loading placeholder of the row. */
    public static final class Loading {
        @NonNull
        public final ShimmerFrameLayout shimmer;

        /**
         * Package-private, so only code in this package, such as bind, wraps a shimmer.
         */
        Loading(@NonNull ShimmerFrameLayout shimmer) {
            this.shimmer = shimmer;
        }
    }

    public ItemBinding(@NonNull View root, @NonNull FrameLayout card, @NonNull Loading adLayout) {
        this.root = root;
        this.card = card;
        this.adLayout = adLayout;
    }

    @NonNull
    public static ItemBinding bind(@NonNull View rootView) {
        FrameLayout card = rootView.findViewById(R.id.card);
        ShimmerFrameLayout shimmer = rootView.findViewById(R.id.shimmer);
        // A missing view throws at bind time with its resource name, instead of a later null
        // dereference on use. When both views are missing, only the card's name is reported.
        if (card == null || shimmer == null) {
            int id = card == null ? R.id.card : R.id.shimmer;
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return new ItemBinding(rootView, card, new Loading(shimmer));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
