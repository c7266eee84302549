/*
 * Collects the saved-locations status flow for the my-locations screen. A failure whose error has
 * a message is shown as a toast. A locations result is submitted as the adapter's new list. Other
 * statuses are ignored, and each emission returns the unit value without suspending.
 */
package app.listeners;

import app.primitives.UnitValue;
import app.ui.ViewUtils;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;
import obraro.liveearthcam.livestreetview.ui.activities.MyLocationsActivity;

public final class MyLocationsStatusCollector implements FlowCollector {
    public final MyLocationsActivity activity;

    public MyLocationsStatusCollector(MyLocationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object emit(Object status, Continuation continuation) {
        DataStatus dataStatus = (DataStatus) status;

        if (dataStatus instanceof DataStatus.Failure) {
            Throwable error = ((DataStatus.Failure) dataStatus).getError();
            if (error != null) {
                String message = error.getMessage();
                if (message != null) {
                    ViewUtils.showToastSafely(activity, message);
                }
            }
        } else if (dataStatus instanceof DataStatus.Locations) {
            // An emission that arrives while the adapter is still null is dropped, not kept. The
            // list only fills on a later emission.
            if (activity.adapter != null) {
                activity.adapter.submitList(((DataStatus.Locations) dataStatus).getData());
            }
        }

        return UnitValue.INSTANCE;
    }
}
