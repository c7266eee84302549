package app.data.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.f1_2;

import java.util.ArrayList;

import obraro.liveearthcam.livestreetview.data.model.DataStatus;

/**
 * Holds the place-search status flow, starting at Neutral, and a mutable list of items filled by
 * the load started in loadData.
 */
public final class PlaceSearchViewModel extends ViewModel {
    public final app.ui.AdsManager repository;
    public final app.dashboard.pricing.RemoteConfigRepository locationProvider;
    public final app.dashboard.pricing.NotificationManager2 favoritesStore;
    public final app.ui.AdsLoader settings;
    public final kotlinx.coroutines.flow.a1_2 statusFlow;
    public final kotlinx.coroutines.flow.a1_2 statusFlowReadOnly;
    public final ArrayList items;

    public PlaceSearchViewModel(app.ui.AdsManager repository, app.dashboard.pricing.RemoteConfigRepository locationProvider, app.dashboard.pricing.NotificationManager2 favoritesStore, app.ui.AdsLoader settings) {
        this.repository = repository;
        this.locationProvider = locationProvider;
        this.favoritesStore = favoritesStore;
        this.settings = settings;
        DataStatus.Neutral neutral = DataStatus.Neutral.INSTANCE;
        // The flow starts at Neutral, so collectors see Neutral until the first load publishes a
        // status.
        this.statusFlow = kotlinx.coroutines.flow.q0_2.b(neutral);
        // The read-only view is the same flow instance.
        this.statusFlowReadOnly = this.statusFlow;
        this.items = new ArrayList();
    }

    /**
     * Launches the load in the view model's scope, so it is cancelled when the view model is
     * cleared.
     */
    public final void loadData() {
        f6.a_2 scope = f1_2.e(this);
        // Initializes the dispatcher holder before the IO dispatcher is used.
        kk.f_2 dispatcher = ek.j0_2.a;
        // Runs on the IO dispatcher; the final argument 2 marks the context and start arguments as
        // defaults, leaving only the dispatcher given.
        ek.z_2.v(scope, kk.e_2.c, null, new androidx.compose.foundation.i0_2(this, null, 28), 2);
    }
}
