package app.data.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;

import app.dashboard.pricing.RemoteConfigRepository;
import app.dashboard.pricing.ReviewManager;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;

/**
 * Both flows start at Neutral so observers have a value before any loading begins.
 */
public final class DataStatusViewModel extends ViewModel {

    public final ReviewManager repository;

    public final RemoteConfigRepository locationSource;
    public ArrayList locations;

    public String searchQuery;

    public final MutableStateFlow countriesMutable;

    public final MutableStateFlow parkingMutable;

    public final MutableStateFlow countries;

    public final MutableStateFlow parkings;

    public DataStatusViewModel(final ReviewManager repository, final RemoteConfigRepository locationSource) {
        this.repository = repository;
        this.locationSource = locationSource;
        this.searchQuery = "";
        final MutableStateFlow value = StateFlowKt.MutableStateFlow(DataStatus.Neutral.INSTANCE);
        this.countriesMutable = value;
        // The public and mutable names refer to one flow, so writes through either are seen by
        // both.
        this.countries = value;
        final MutableStateFlow value2 = StateFlowKt.MutableStateFlow(DataStatus.Neutral.INSTANCE);
        this.parkingMutable = value2;
        this.parkings = value2;
        final CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        // Two observers run on the IO dispatcher with kinds 0 and 1. Both are tied to this view
        // model's scope and end when it is cleared.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new TimezoneObserveContinuation(this, null, 0));
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new TimezoneObserveContinuation(this, null, 1));
    }

}
