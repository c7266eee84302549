/*
 * Holds two state flows of DataStatus values, both starting at DataStatus.Neutral, and a cached
 * list of clocks that filterTimezones searches. The constructor launches two
 * TimezoneObserveContinuation coroutines, kinds 0 and 1, on the IO dispatcher in viewModelScope,
 * so both are cancelled when the view model is cleared. updateTimeZone and addTimeZone each launch
 * an IO coroutine that runs a TimezoneUpdateContinuation of kind 0 or 1 for one TimezoneModel.
 * filterTimezones writes its matches into countriesMutable.
 */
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
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel;
import app.ui.ViewUtils;
import kotlin.text.StringsKt;

public final class DataStatusViewModel extends ViewModel {

    public final ReviewManager repository;

    public final RemoteConfigRepository locationSource;
    /**
     * Must hold TimezoneModel items, because filterTimezones casts each element; while it is null,
     * that method returns at once.
     */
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
        // countries and countriesMutable refer to the same flow object, so a value set through one
        // is seen through the other; parkings and parkingMutable are paired the same way just
        // below.
        this.countries = value;
        final MutableStateFlow value2 = StateFlowKt.MutableStateFlow(DataStatus.Neutral.INSTANCE);
        this.parkingMutable = value2;
        this.parkings = value2;
        final CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new TimezoneObserveContinuation(this, null, 0));
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new TimezoneObserveContinuation(this, null, 1));
    }

    /** Removes a stored clock (the row's action), off the main thread. */
    public final void updateTimeZone(final TimezoneModel model) {
        // The lambda ignores its scope and continuation and calls invokeSuspend with no argument
        // inside the launched coroutine. Kind 0 here and kind 1 in addTimeZone are the only
        // difference between the two methods.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> { new TimezoneUpdateContinuation(0, this, model).invokeSuspend(); return kotlin.Unit.INSTANCE; });
    }

    /** Stores a picked timezone as a clock, off the main thread. */
    public final void addTimeZone(final TimezoneModel model) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> { new TimezoneUpdateContinuation(1, this, model).invokeSuspend(); return kotlin.Unit.INSTANCE; });
    }

    /**
     * Publishes the stored clocks whose name, the country of its timezone id, or its standard
     * contains the query, ignoring case (what FilterTimezonesCoroutine does); nothing before the
     * clocks are loaded.
     */
    public final void filterTimezones(final String query) {
        if (locations == null) return;
        ArrayList<TimezoneModel> result = new ArrayList<>();
        for (Object item : locations) {
            TimezoneModel model = (TimezoneModel) item;
            // Kotlin's contains with true as the third argument ignores case, so the query "TOKYO"
            // matches a clock named "Tokyo". An empty query is contained in any text, so it keeps
            // every clock.
            if (StringsKt.contains(model.getName(), query, true)
                    || StringsKt.contains(ViewUtils.getCountryName(model.getTimezoneId()), query, true)
                    || StringsKt.contains(model.getTimezoneStandard(), query, true)) {
                result.add(model);
            }
        }
        // A new Timezones status is set even when nothing matched, so an empty result replaces
        // whatever the flow held before.
        countriesMutable.setValue(new DataStatus.Timezones(result));
    }
}
