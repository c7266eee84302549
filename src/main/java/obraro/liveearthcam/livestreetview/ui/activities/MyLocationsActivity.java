package obraro.liveearthcam.livestreetview.ui.activities;

import app.binding.ParkingListBinding2;
import app.binding.SearchToolbarBinding;
import app.listeners.DispatchingTextWatcher;
import app.listeners.EmptyPlaceholderVisibility;
import app.listeners.LocationResultHandler;
import app.listeners.SearchToggleListener;
import app.primitives.Lazy2;
import app.primitives.LazyMode;
import app.tasks.SwitchThunk;

import adapters.LocationsAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.foundation.i0_2;
import androidx.compose.runtime.j2_2;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ek.CoroutineLauncher;

import lazyinit.LazyFactory;

import obraro.liveearthcam.livestreetview.R;

/**
 * Lists saved locations with a search toolbar and an empty-state placeholder.
 */
public final class MyLocationsActivity extends BaseLocationActivity {
    public static final int RESULT_CANCELED = 0;

    public LocationsAdapter adapter;
    public final Lazy2 binding = LazyFactory.lazy(new SwitchThunk(this, 16));
    public final Object viewModel = LazyFactory.lazyWithMode(LazyMode.NONE, new j2_2(this, 6));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All later binding reads return this same lazily built instance, so the views set here
        // are the ones shown.
        setContentView(((ParkingListBinding2) binding.getValue()).root);

        ParkingListBinding2 content = (ParkingListBinding2) binding.getValue();
        // Placeholder views are filled once here; their visibility is driven later by the
        // adapter's empty-state handler.
        content.placeholderIcon.setImageResource(R.drawable.ic_location_empty);
        content.emptyTitle.setText(getString(R.string.no_saved_locations));
        content.placeholderText.setText(getString(R.string.locations_placeholder_text));

        SearchToolbarBinding header = ((ParkingListBinding2) binding.getValue()).toolbar;
        ((TextView) header.title).setText(getString(R.string.your_locations));
        ((ImageView) header.backButton).setOnClickListener(
                new com.applovin.mediation.nativeAds.a_2(this, 9));

        // Search is hidden by default in the shared toolbar layout and enabled here.
        header.searchButton.setVisibility(View.VISIBLE);
        SearchToolbarBinding toolbar = ((ParkingListBinding2) binding.getValue()).toolbar;
        ((ImageView) toolbar.searchCloseButton).setOnClickListener(new SearchToggleListener(toolbar, 2));
        toolbar.searchButton.setOnClickListener(new SearchToggleListener(toolbar, 3));
        ((EditText) toolbar.searchInput).addTextChangedListener(new DispatchingTextWatcher(this, 4));

        // The adapter is created just above, so the null checks below always pass here.
        adapter = new LocationsAdapter(this, new LocationResultHandler(this, 0));
        ParkingListBinding2 listBinding = (ParkingListBinding2) binding.getValue();
        LocationsAdapter locationsAdapter = adapter;
        if (locationsAdapter != null) {
            locationsAdapter.itemClickHandler = new LocationResultHandler(this, 1);
        }

        if (locationsAdapter != null) {
            locationsAdapter.itemActionHandler = new LocationResultHandler(this, 2);
        }

        if (locationsAdapter != null) {
            // Handler receives the list binding so it can toggle the placeholder when the list
            // empties or fills.
            locationsAdapter.emptyStateHandler = new EmptyPlaceholderVisibility(listBinding, 0);
        }

        RecyclerView recyclerview = listBinding.parkingList;
        // Layout manager must be set before the adapter for the list to lay out items.
        recyclerview.setLayoutManager(new LinearLayoutManager());
        recyclerview.setAdapter(adapter);
        // Launched on this activity's lifecycle scope, so the collection stops when the activity
        // is destroyed.
        CoroutineLauncher.launch(f1_2.d(this), null, null, new i0_2(this, null, 9), 3);
    }

    @Override
    public final void handleBackPress() {
        // Leaving by back reports cancel, so a caller never treats a back press as a chosen
        // location.
        setResult(RESULT_CANCELED);
        super.handleBackPress();
    }
}
