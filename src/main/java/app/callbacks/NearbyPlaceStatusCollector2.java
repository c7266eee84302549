/*
 * Turns each DataStatus emitted by a flow into changes on the held NearbyPlaceDetailsActivity.
 * Loading shows the progress indicator. Failure hides it and toasts the error message, if there is
 * one. Route hides it and passes the route data to drawRoute. emit does all of its work
 * synchronously and returns Unit.INSTANCE; any other status, or a null value, matches no branch
 * and changes nothing.
 */
package app.callbacks;

import obraro.liveearthcam.livestreetview.data.model.DataStatus;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlaceDetailsActivity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.listeners.LoadState;
import kotlin.Unit;
import app.ui.ViewUtils;

public final class NearbyPlaceStatusCollector2 implements FlowCollector {
    public final NearbyPlaceDetailsActivity activity;

    public NearbyPlaceStatusCollector2(NearbyPlaceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i;
        DataStatus it = (DataStatus) obj;
        boolean z = it instanceof DataStatus.Loading;
        NearbyPlaceDetailsActivity nearbyPlaceDetailsActivity = this.activity;
        if (z) {
            i = NearbyPlaceDetailsActivity.ZERO_INDEX;
            nearbyPlaceDetailsActivity.setProgressVisible(true);
        } else if (it instanceof DataStatus.Failure) {
            LoadState state = LoadState.IDLE;
            i = NearbyPlaceDetailsActivity.ZERO_INDEX;
            nearbyPlaceDetailsActivity.setProgressVisible(false);
            Throwable error = ((DataStatus.Failure) it).getError();
            // A null error and an error whose getMessage() is null both end here with no toast,
            // but the progress indicator has already been hidden.
            String message = error != null ? error.getMessage() : null;
            if (message != null) {
                ViewUtils.showToastSafely(nearbyPlaceDetailsActivity, message);
            }
        } else if (it instanceof DataStatus.Route) {
            i = NearbyPlaceDetailsActivity.ZERO_INDEX;
            nearbyPlaceDetailsActivity.setProgressVisible(false);
            nearbyPlaceDetailsActivity.drawRoute(((DataStatus.Route) it).getData());
        }
        return Unit.INSTANCE;
    }
}
