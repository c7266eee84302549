/*
 * Turns each list handed to emit into a DataStatus.Countries built by
 * CountriesViewModel.groupByLetter, then passes it to the view model's countriesFlow through its j
 * method, with null as the first argument. It returns UnitValue.INSTANCE without suspending.
 */
package app.data.viewmodel;

import java.util.List;

import app.continuation.Continuation;
import app.primitives.UnitValue;
import kotlinx.coroutines.flow.a1_2;
import kotlinx.coroutines.flow.j_2;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;

public final class CountriesCollector implements j_2 {

    public final CountriesViewModel viewModel;

    public CountriesCollector(final CountriesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(final Object o, final Continuation continuation) {
        // The cast assumes every emitted value is a List; any other type throws ClassCastException
        // here, before anything reaches countriesFlow.
        final List list = (List)o;
        final CountriesViewModel viewModel = this.viewModel;
        final a1_2 countriesFlow = viewModel.countriesFlow;
        final DataStatus.Countries countries = new DataStatus.Countries(CountriesViewModel.groupByLetter(viewModel, list));
        countriesFlow.j(null, countries);
        return UnitValue.INSTANCE;
    }
}
