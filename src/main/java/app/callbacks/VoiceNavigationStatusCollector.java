/*
 * Reacts to DataStatus values from a flow on the VoiceNavigation activity. Loading shows progress,
 * Failure hides it and toasts any error message, and Route hides it and hands a drawing step to
 * runOnMap. The drawing lambda captures the route; when run with the map, it decodes the route's
 * encoded polyline into points and adds them as one polyline. Other statuses change nothing, and
 * emit returns Unit.INSTANCE without suspending.
 */
package app.callbacks;

import obraro.liveearthcam.livestreetview.data.model.DataStatus;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.VoiceNavigation;

import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import kotlin.coroutines.Continuation;
import obraro.liveearthcam.livestreetview.data.response.NewRoute;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import app.ui.ViewUtils;

public final class VoiceNavigationStatusCollector implements FlowCollector {
    public final VoiceNavigation activity;

    public VoiceNavigationStatusCollector(VoiceNavigation activity) {
        this.activity = activity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i;
        DataStatus it = (DataStatus) obj;
        boolean z = it instanceof DataStatus.Loading;
        VoiceNavigation voiceNavigation = this.activity;
        if (z) {
            i = VoiceNavigation.initialValue;
            voiceNavigation.setProgressVisible(true);
        } else if (it instanceof DataStatus.Failure) {
            i = VoiceNavigation.initialValue;
            voiceNavigation.setProgressVisible(false);
            Throwable error = ((DataStatus.Failure) it).getError();
            String message = error != null ? error.getMessage() : null;
            if (message != null) {
                ViewUtils.showToastSafely(voiceNavigation, message);
            }
        } else if (it instanceof DataStatus.Route) {
            i = VoiceNavigation.initialValue;
            voiceNavigation.setProgressVisible(false);
            NewRoute route = ((DataStatus.Route) it).getData();
            // Nothing is drawn when the route has no polyline or its encoded string is null. Each
            // drawn Route adds a new line, and this lambda removes none drawn earlier.
            voiceNavigation.runOnMap(map -> {
                String encoded = route.getPolyline() != null ? route.getPolyline().getEncodedPolyline() : null;
                if (encoded != null) {
                    map.addPolyline(new PolylineOptions().addAll(PolyUtil.decode(encoded)));
                }
                return Unit.INSTANCE;
            });
        }
        return Unit.INSTANCE;
    }
}
