/*
 * Holds a directions client and a remote config repository, plus a status flow that starts at
 * Neutral. LoadPanoramaCoroutine sends Loading to this flow before asking the source for a route.
 */
package app.data.viewmodel;

import androidx.lifecycle.ViewModel;

import obraro.liveearthcam.livestreetview.data.model.DataStatus;

public final class TimezoneViewModel extends viewmodels.TimezoneViewModel {
    public final app.dashboard.pricing.DirectionsClient source;
    public final app.dashboard.pricing.RemoteConfigRepository settings;
    public final kotlinx.coroutines.flow.MutableStateFlow statusFlow;
    public final kotlinx.coroutines.flow.MutableStateFlow statusFlowReadOnly;

    public TimezoneViewModel(app.dashboard.pricing.DirectionsClient source, app.dashboard.pricing.RemoteConfigRepository settings) {
        this.source = source;
        this.settings = settings;
        DataStatus.Neutral neutral = DataStatus.Neutral.INSTANCE;
        // Neutral is the starting value that any reader sees before a load begins.
        this.statusFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(neutral);
        // The read-only view is the same flow instance.
        this.statusFlowReadOnly = this.statusFlow;
    }
}
