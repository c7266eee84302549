/*
 * Binds one world clock row. inflate builds the row against its parent, and the private
 * constructor looks up the swiped card, the clickable card and the four texts under it. The row's
 * root is kept as container and returned by getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import obraro.liveearthcam.livestreetview.R;

/** Binding of a world clock row (the adapter named it ActivityPlayerBinding, the player screen's binding) (devtools_timezone_row): the card swiped over its delete action. */
public final class TimezoneRowBinding implements ViewBinding {
    @NonNull public final FrameLayout container;
    @NonNull public final View cardView;
    @NonNull public final View clickCard;
    @NonNull public final TextView nameText;
    @NonNull public final TextView standardText;
    @NonNull public final TextView timeText;
    @NonNull public final TextView amPmText;

    private TimezoneRowBinding(View view) {
        // The cast requires the row layout's root to be a FrameLayout.
        this.container = (FrameLayout) view;
        this.cardView = view.findViewById(R.id.cardView);
        this.clickCard = view.findViewById(R.id.clickCard);
        this.nameText = view.findViewById(R.id.tvName);
        this.standardText = view.findViewById(R.id.tvStandard);
        this.timeText = view.findViewById(R.id.tvTime);
        this.amPmText = view.findViewById(R.id.tvAmPm);
    }

    @NonNull
    public static TimezoneRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Uses the parent only for layout params and does not attach the row. parent is required
        // here, unlike the other inflate helpers.
        return new TimezoneRowBinding(inflater.inflate(R.layout.devtools_timezone_row, parent, false));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.container;
    }
}
