/*
 * Builds the world clock screen's bindings in a private constructor that inflate calls, looking up
 * every required view through find in field order. Some fields carry names unlike their layout
 * ids, the placeholder is wrapped in a lambda ViewBinding, and the no-result block sits in the
 * nested NoResult holder. The first missing view throws a NullPointerException naming its id, so
 * no partly built binding escapes.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.binding.SearchToolbarBinding;
import obraro.liveearthcam.livestreetview.R;

/** Binding of activity_world_clock under the names the world clock screen and its callbacks use. */
public final class ActivityWorldClockBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final SearchToolbarBinding searchBar;
    /** The local clock block (time, date, zone) with the add button. */
    @NonNull public final View clHead;
    /**
     * Holds the tvTime view. Field names differ from the ids here: statusText, titleText,
     * subtitleText and countText are the tvTime, tvDate, tvZone and tvZoneName texts, in that
     * order.
     */
    @NonNull public final TextView statusText;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView countText;
    @NonNull public final MaterialButton btnAddTimezone;
    /** The placeholder block above the list (hidden while searching). */
    @NonNull public final ViewBinding panel;
    @NonNull public final TextView noDataText;
    @NonNull public final NoResult noResultLayout;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final RecyclerView recyclerView;

    /** The block shown when a search matches nothing. */
    public static final class NoResult {
        /**
         * The root of the included no-result block, so changing its visibility shows or hides the
         * whole block.
         */
        @NonNull public final View noData;

        /**
         * Package-private, so only code in this package can build a NoResult.
         */
        NoResult(@NonNull View noData) {
            this.noData = noData;
        }
    }

    /**
     * Private, so inflate is the only way to get an instance; every lookup below must succeed
     * before the object is returned.
     */
    private ActivityWorldClockBinding(View view) {
        this.root = (ConstraintLayout) view;
        this.searchBar = SearchToolbarBinding.bind(find(view, R.id.toolbarIncluded));
        this.clHead = find(view, R.id.clHead);
        this.statusText = (TextView) find(view, R.id.tvTime);
        this.titleText = (TextView) find(view, R.id.tvDate);
        this.subtitleText = (TextView) find(view, R.id.tvZone);
        this.countText = (TextView) find(view, R.id.tvZoneName);
        this.btnAddTimezone = (MaterialButton) find(view, R.id.btnAddTimezone);
        // Captured by the lambda below, so panel.getRoot() returns this same view on every call.
        View panelView = find(view, R.id.llPlaceholder);
        this.panel = () -> panelView;
        this.noDataText = (TextView) find(view, R.id.tvNoData);
        this.noResultLayout = new NoResult(find(view, R.id.no_result_found_layout));
        this.progressBar = (ProgressBar) find(view, R.id.progressBarLayout);
        this.recyclerView = (RecyclerView) find(view, R.id.rvTimezones);
    }

    @NonNull
    public static ActivityWorldClockBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false returns the layout's own root, which the
        // constructor casts to ConstraintLayout.
        return new ActivityWorldClockBinding(inflater.inflate(R.layout.activity_world_clock, null, false));
    }

    /**
     * Works like find in ActivityCountryInformationBinding: it searches rootView's descendants for
     * the id and turns a miss into a NullPointerException that carries the full resource name.
     */
    private static View find(View rootView, int id) {
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
