package app.data.viewmodel;

import androidx.lifecycle.e1_2;
import androidx.lifecycle.f1_2;

import java.util.ArrayList;

import ek.CoroutineLauncher;
import ek.Dispatchers;
import app.coroutines.scheduling.DefaultDispatcher;
import app.coroutines.scheduling.IoDispatcher;
import app.dashboard.pricing.RemoteConfigRepository;
import app.dashboard.pricing.ReviewManager;
import app.lifecycle.CloseableCoroutineScope;
import kotlinx.coroutines.flow.a1_2;
import kotlinx.coroutines.flow.q0_2;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;

/**
 * Both flows start at Neutral so observers have a value before any loading begins.
 */
public final class DataStatusViewModel extends e1_2 {

    public final RemoteConfigRepository repository;

    public final ReviewManager locationSource;
    public ArrayList locations;

    public String searchQuery;

    public final a1_2 countriesMutable;

    public final a1_2 parkingMutable;

    public final a1_2 countries;

    public final a1_2 parkings;

    public DataStatusViewModel(final RemoteConfigRepository repository, final ReviewManager locationSource) {
        this.repository = repository;
        this.locationSource = locationSource;
        this.searchQuery = "";
        final a1_2 value = q0_2.b(DataStatus.Neutral.INSTANCE);
        this.countriesMutable = value;
        // The public and mutable names refer to one flow, so writes through either are seen by
        // both.
        this.countries = value;
        final a1_2 value2 = q0_2.b(DataStatus.Neutral.INSTANCE);
        this.parkingMutable = value2;
        this.parkings = value2;
        final CloseableCoroutineScope scope = f1_2.e(this);
        final DefaultDispatcher defaultDispatcher = Dispatchers.DEFAULT;
        final IoDispatcher ioDispatcher = IoDispatcher.INSTANCE;
        // Two observers run on the IO dispatcher with kinds 0 and 1. Both are tied to this view
        // model's scope and end when it is cleared.
        CoroutineLauncher.launch(scope, ioDispatcher, null, new TimezoneObserveContinuation(this, null, 0), 2);
        CoroutineLauncher.launch(f1_2.e(this), ioDispatcher, null, new TimezoneObserveContinuation(this, null, 1), 2);
    }

}
