/*
 * Filters MainViewModel.cams by a search query and hands the result, wrapped as a
 * DataStatus.Parking, to nearbyFlowState through its j method with null as the first argument.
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
import obraro.liveearthcam.livestreetview.data.model.ParkingModel;

public final class ParkingFilter extends SuspendLambda implements Function2 {

    public final String query;

    public final MainViewModel viewModel;

    public ParkingFilter(final String query, final MainViewModel viewModel, final Continuation completion) {
        super(2, completion);
        this.query = query;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        final a1_2 nearbyFlowState = this.viewModel.nearbyFlowState;
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(p0);
        // Only the trimmed query decides the branch. A query of spaces alone, such as "   ", lists
        // every cam, while any other query is passed to contains as given, untrimmed.
        if (StringUtils2.trim(query).toString().length() > 0) {
            // cams is what ParkingCollector stores from each emitted list, so the search runs over
            // the latest emission.
            final Iterable cams = this.viewModel.cams;
            final ArrayList<Object> list = new ArrayList<Object>();
            for (final Object next : cams) {
                final ParkingModel parkingModel = (ParkingModel)next;
                // The name is checked first; the address is read only when the name gives no
                // match, and a match on either keeps the cam.
                if (StringUtils2.contains(parkingModel.getName(), query, true) || StringUtils2.contains(parkingModel.getLocationAddress(), query, true)) {
                    list.add(next);
                }
            }
            final DataStatus.Parking parking = new DataStatus.Parking(list);
            nearbyFlowState.j(null, parking);
        }
        else {
            // Hands cams itself to Parking, whereas the branch above builds a new list for each
            // call.
            final DataStatus.Parking parking = new DataStatus.Parking(this.viewModel.cams);
            nearbyFlowState.j(null, parking);
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new ParkingFilter(this.query,this.viewModel,continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((ParkingFilter)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(UnitValue.INSTANCE);

    }
}
