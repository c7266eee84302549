/*
 * Feeds DataStatus values from a flow into ParkingListActivity. A Failure is shown as a message
 * and a Parking result replaces the adapter's list, while other statuses are ignored.
 */
package app.callbacks;

import app.ui.ViewUtils;
import adapters.ParkingAdapter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingListActivity;

public final class ParkingListStatusCollector implements FlowCollector {
    public final ParkingListActivity activity;

    public ParkingListStatusCollector(ParkingListActivity parkingListActivity) {
        this.activity = parkingListActivity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        DataStatus dataStatus = (DataStatus) obj;
        if (dataStatus instanceof DataStatus.Failure) {
            Throwable th = ((DataStatus.Failure) dataStatus).getError();
            // A failure with no throwable, or a throwable without a message, shows nothing.
            if (th != null) {
                String msg = th.getMessage();
                if (msg != null) {
                    ViewUtils.showMessage(this.activity, msg);
                }
            }
        } else if (dataStatus instanceof DataStatus.Parking) {
            ParkingAdapter adapter = this.activity.adapter;
            // The adapter may be unset; a Parking result that arrives before it exists is dropped
            // rather than kept.
            if (adapter != null) {
                adapter.submitList(((DataStatus.Parking) dataStatus).getData());
            }
        }
        return Unit.INSTANCE;
    }

}
