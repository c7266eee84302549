/*
 * Holds the views of the compass screen so callers reach them as typed fields. The constructor
 * only stores what it is given, and getRoot hands back the outer layout. This class never inflates
 * or looks up views, so whoever builds it must already have found each one, including the
 * toolbar's own binding.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import app.binding.SearchToolbarBinding;
import me.grantland.widget.AutofitTextView;

/**
 * Binding of activity_compass: the dial, the heading and direction texts, the location card with
 * latitude and longitude, and the included toolbar. Built by CompassBindingSupplier kind 0.
 */
public final class CompassBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /** The location details card (hidden without location permission). */
    @NonNull
    public final MaterialCardView compassView;

    @NonNull
    public final ImageView compassBackground;

    /**
     * The toolbar's views are reached through this nested binding, not as fields of this class.
     */
    @NonNull
    public final SearchToolbarBinding header;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView directionText;

    @NonNull
    public final AutofitTextView tvLatitude;

    @NonNull
    public final AutofitTextView tvLongitude;

    public CompassBinding(@NonNull ConstraintLayout root, @NonNull MaterialCardView compassView, @NonNull ImageView compassBackground, @NonNull SearchToolbarBinding header, @NonNull TextView titleText, @NonNull TextView directionText, @NonNull AutofitTextView tvLatitude, @NonNull AutofitTextView tvLongitude) {
        this.root = root;
        this.compassView = compassView;
        this.compassBackground = compassBackground;
        this.header = header;
        this.titleText = titleText;
        this.directionText = directionText;
        this.tvLatitude = tvLatitude;
        this.tvLongitude = tvLongitude;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
