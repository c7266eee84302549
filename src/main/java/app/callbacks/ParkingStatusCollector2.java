/*
 * Drives ParkingActivity's loading indicator and results from DataStatus values collected from a
 * flow. Loading turns the indicator on, while Failure and Route both turn it off first. Failure
 * then shows the error message, and Route hands the status to the activity through runAction.
 * Other statuses change nothing.
 */
package app.callbacks;

import app.ui.ViewUtils;
import app.primitives.i0_2;
import hj.c_2;
import kotlinx.coroutines.flow.FlowCollector;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity;

public final class ParkingStatusCollector2 implements FlowCollector {
    public final ParkingActivity activity;

    public ParkingStatusCollector2(ParkingActivity parkingActivity) {
        this.activity = parkingActivity;
    }

    @Override
    public final Object emit(Object obj, c_2 continuation) {
        DataStatus dataStatus = (DataStatus) obj;
        if (dataStatus instanceof DataStatus.Loading) {
            this.activity.showLoading(true);
        } else if (dataStatus instanceof DataStatus.Failure) {
            this.activity.showLoading(false);
            Throwable th = ((DataStatus.Failure) dataStatus).getError();
            // Nothing is shown when the failure carries no throwable or no message, though the
            // indicator is already off.
            if (th != null) {
                String msg = th.getMessage();
                if (msg != null) {
                    ViewUtils.showMessage(this.activity, msg);
                }
            }
        } else if (dataStatus instanceof DataStatus.Route) {
            this.activity.showLoading(false);
            this.activity.runAction(new androidx.compose.runtime.v2_2(14, this.activity, dataStatus));
        }

        return i0_2.a;
    }

}
