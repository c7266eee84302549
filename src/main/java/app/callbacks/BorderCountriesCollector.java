/*
 * Subscribes to a flow of DataStatus values and pushes border-country lists into a
 * BorderCountryAdapter. Each emitted value is cast to DataStatus, so any other type throws
 * ClassCastException.
 */
package app.callbacks;

import java.util.List;

import adapters.BorderCountryAdapter;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import obraro.liveearthcam.livestreetview.data.model.BorderCountryModel;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;
import app.primitives.UnitValue;

public final class BorderCountriesCollector implements FlowCollector {
    public final BorderCountryAdapter adapter;

    public BorderCountriesCollector(BorderCountryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        DataStatus status = (DataStatus) obj;

        // Only BorderCountries statuses reach the adapter; any other status is ignored and the
        // adapter keeps its current list.
        if (status instanceof DataStatus.BorderCountries) {
           List<BorderCountryModel> data = ((DataStatus.BorderCountries) status).getData();
           adapter.submitList(data);
        }

        // UnitValue.INSTANCE is returned at once, so emit finishes within this call.
        return UnitValue.INSTANCE;
   }
}
