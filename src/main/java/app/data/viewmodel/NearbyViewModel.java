package app.data.viewmodel;

import androidx.lifecycle.ViewModel;

import obraro.liveearthcam.livestreetview.data.model.DataStatus;

/**
 * Holds the nearby status flow, which starts at Neutral and is written by LoadRegionCoroutine.
 */
public final class NearbyViewModel extends ViewModel {
    public final app.dashboard.pricing.DirectionsClient locationSource;
    public final app.dashboard.pricing.RemoteConfigRepository settings;
    public final kotlinx.coroutines.flow.MutableStateFlow statusFlow;
    public final kotlinx.coroutines.flow.MutableStateFlow statusFlowReadOnly;

    /** The remote settings the screen's ads follow. */
    public app.dashboard.pricing.RemoteConfigRepository getScreenConfig() {
        return settings;
    }

    /** Runs [onReady] when the remote settings can be had (a network is there), else [onFailed]. */
    public void fetchIfNeeded(android.content.Context context, kotlin.jvm.functions.Function0<?> onReady, kotlin.jvm.functions.Function0<?> onFailed) {
        if (com.hm.admanagerx.AdsUtilsXKt.isOnline(context)) onReady.invoke(); else onFailed.invoke();
    }

    public NearbyViewModel(app.dashboard.pricing.DirectionsClient locationSource, app.dashboard.pricing.RemoteConfigRepository settings) {
        this.locationSource = locationSource;
        this.settings = settings;
        DataStatus.Neutral neutral = DataStatus.Neutral.INSTANCE;
        // Starts at Neutral, so collectors see Neutral until the first route request sets Loading.
        this.statusFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(neutral);
        // The read-only view is the same flow instance.
        this.statusFlowReadOnly = this.statusFlow;
    }
}
