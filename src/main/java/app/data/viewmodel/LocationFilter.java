/*
 * Filters MainViewModel.parkingCams by a search query and hands the result, wrapped as a
 * DataStatus.Locations, to parkingFlowState through its j method with null as the first argument.
 * invoke makes a fresh copy through create, which keeps the query and view model and binds the
 * continuation from the second argument. It then runs invokeSuspend at once. The first argument is
 * cast to CoroutineScope and otherwise unused.
 */
package app.data.viewmodel;

import java.util.ArrayList;

import app.continuation.Continuation;
import ek.CoroutineScope;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.primitives.UnitValue;
import app.stdlib.ResultUtils;
import app.suspend.SuspendLambda;
import app.text.StringUtils2;
import kotlinx.coroutines.flow.a1_2;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;
import obraro.liveearthcam.livestreetview.data.model.LocationModel;

public final class LocationFilter extends SuspendLambda implements Function2 {

    public final String query;

    public final MainViewModel viewModel;

    public LocationFilter(final String query, final MainViewModel viewModel, final Continuation completion) {
        super(2, completion);
        this.query = query;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        final a1_2 parkingFlowState = this.viewModel.parkingFlowState;
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(p0);
        // Only the trimmed query decides the branch. A query of spaces alone, such as "   ", lists
        // every cam, while any other query is passed to contains as given, untrimmed.
        if (StringUtils2.trim(query).toString().length() > 0) {
            // parkingCams is what LocationsCollector stores from each emitted list, so the search
            // runs over the latest emission.
            final Iterable parkingCams = this.viewModel.parkingCams;
            final ArrayList<Object> list = new ArrayList<Object>();
            for (final Object next : parkingCams) {
                final LocationModel locationModel = (LocationModel)next;
                // The name is checked first; the address is read only when the name gives no
                // match, and a match on either keeps the cam.
                if (StringUtils2.contains(locationModel.getName(), query, true) || StringUtils2.contains(locationModel.getLocationAddress(), query, true)) {
                    list.add(next);
                }
            }
            final DataStatus.Locations locations = new DataStatus.Locations(list);
            parkingFlowState.j(null, locations);
        }
        else {
            // Hands parkingCams itself to Locations, whereas the branch above builds a new list
            // for each call.
            final DataStatus.Locations locations = new DataStatus.Locations(this.viewModel.parkingCams);
            parkingFlowState.j(null, locations);
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new LocationFilter(this.query,this.viewModel,continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((LocationFilter)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(UnitValue.INSTANCE);

    }
}
