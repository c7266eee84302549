/*
 * Lists saved locations with search. onCreate builds the layout, fills the empty-state placeholder
 * and toolbar, then connects a RecyclerView adapter. Typed search text goes to the view model's
 * filterLocations. The view model's saved-locations flow is observed as LiveData and handed to a
 * single MyLocationsStatusCollector. The binding and view model are both lazy and are first read
 * in onCreate, and back handling sets a cancelled result before delegating.
 */
package obraro.liveearthcam.livestreetview.ui.activities;

import app.binding.ParkingListBinding2;
import app.binding.SearchToolbarBinding;
import app.listeners.EmptyPlaceholderVisibility;
import app.listeners.LocationResultHandler;
import app.listeners.SearchToggleListener;
import app.listeners.MyLocationsStatusCollector;
import app.data.viewmodel.MainViewModel;

import adapters.LocationsAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import obraro.liveearthcam.livestreetview.R;

public final class MyLocationsActivity extends BaseLocationActivity {
    public static final int RESULT_CANCELED = 0;

    /**
     * Assigned in onCreate and set on the RecyclerView there; null until then.
     */
    public LocationsAdapter adapter;
    // As SwitchThunk kind 16 and j2_2 kind 6 do (those hubs are out of the build).
    public final kotlin.Lazy<ParkingListBinding2> binding = kotlin.LazyKt.lazy(() -> ParkingListBinding2.inflate(getLayoutInflater()));
    /**
     * NONE means no locking, so it is read only from the main thread here. The factory asks Koin
     * for the class, and ViewModelProvider keeps returning the same MainViewModel for this
     * activity's store.
     */
    public final kotlin.Lazy<MainViewModel> viewModel = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE,
            () -> new ViewModelProvider(this, new ViewModelProvider.Factory() {
                @Override
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    return KoinJavaComponent.get(modelClass);
                }
            }).get(MainViewModel.class));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(((ParkingListBinding2) binding.getValue()).rootView);

        ParkingListBinding2 content = (ParkingListBinding2) binding.getValue();
        content.ivPlaceholder.setImageResource(R.drawable.ic_location_empty);
        content.tvEmptytxt1.setText(getString(R.string.no_saved_locations));
        content.tvPlaceholderText.setText(getString(R.string.locations_placeholder_text));

        SearchToolbarBinding header = ((ParkingListBinding2) binding.getValue()).toolbarIncluded;
        ((TextView) header.titleText).setText(getString(R.string.your_locations));
        ((ImageView) header.backButton).setOnClickListener(
                new com.applovin.mediation.nativeAds.BackCloseOrLinkClickListener(this, 9));

        // The search button is made visible on this screen. The close and search buttons then get
        // SearchToggleListener kinds 2 and 3 on the same toolbar binding.
        header.searchButton.setVisibility(View.VISIBLE);
        SearchToolbarBinding toolbar = ((ParkingListBinding2) binding.getValue()).toolbarIncluded;
        ((ImageView) toolbar.toolbarCloseButton).setOnClickListener(new SearchToggleListener(toolbar, 2));
        toolbar.searchButton.setOnClickListener(new SearchToggleListener(toolbar, 3));
        // As DispatchingTextWatcher kind 4 does (that hub is out of the build): the typed text filters the list.
        ((EditText) toolbar.searchInput).addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit with the text trimmed, e.g. typing " home " filters with
                // "home"; an empty box passes an empty string.
                viewModel.getValue().filterLocations(s.toString().trim());
            }
            @Override public void afterTextChanged(android.text.Editable s) { }
        });

        // The adapter is built first, so the edit, delete and list-changed hooks below attach to
        // it before the RecyclerView uses it.
        adapter = new LocationsAdapter(this, new LocationResultHandler(this, 0));
        ParkingListBinding2 listBinding = (ParkingListBinding2) binding.getValue();
        LocationsAdapter locationsAdapter = adapter;
        if (locationsAdapter != null) {
            locationsAdapter.setOnItemEdit(new LocationResultHandler(this, 1));
        }

        if (locationsAdapter != null) {
            locationsAdapter.setOnItemDelete(new LocationResultHandler(this, 2));
        }

        if (locationsAdapter != null) {
            locationsAdapter.setOnCurrentListChanged(new EmptyPlaceholderVisibility(listBinding, 0));
        }

        RecyclerView recyclerview = listBinding.rvParking;
        // The layout manager is set before the adapter; a RecyclerView lays out no rows without
        // one.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        // Launched on this activity's lifecycle scope, so the collection stops when the activity
        // is destroyed.
        // As i0_2 kind 9 does (that hub is out of the build): the saved locations go to MyLocationsStatusCollector.
        MyLocationsStatusCollector collector = new MyLocationsStatusCollector(this);
        FlowLiveDataConversions.asLiveData(viewModel.getValue().getSavedLocations()).observe(this, status -> collector.emit(status, null));
    }

    @Override
    public final void handleBackPress() {
        // RESULT_CANCELED is this class's own constant 0. It is set before the base back handling
        // so that any caller waiting on a result receives it.
        setResult(RESULT_CANCELED);
        super.handleBackPress();
    }
}
