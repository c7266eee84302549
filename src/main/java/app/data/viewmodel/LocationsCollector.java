/*
 * Handles each list passed to emit in two steps. It stores CollectionUtils.toMutableList of the
 * list in MainViewModel.parkingCams, where LocationFilter later searches it. It then passes the
 * list, wrapped as DataStatus.Locations, to parkingFlowState through j, with null as the first
 * argument.
 */
package app.data.viewmodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.continuation.Continuation;
import app.primitives.UnitValue;
import app.stdlib.CollectionUtils;
import kotlinx.coroutines.flow.a1_2;
import kotlinx.coroutines.flow.j_2;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;

public final class LocationsCollector implements j_2 {

    public final MainViewModel viewModel;

    public LocationsCollector(final MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(final Object o, final Continuation continuation) {
        final List list = (List) o;
        this.viewModel.parkingCams = (ArrayList)CollectionUtils.toMutableList((Collection) list);
        final a1_2 parkingFlowState = this.viewModel.parkingFlowState;

        // The emitted list, not the mutable one just stored, is what goes into Locations.
        final DataStatus.Locations locations = new DataStatus.Locations(list);
        parkingFlowState.j(null, locations);
        return UnitValue.INSTANCE;
    }
}
