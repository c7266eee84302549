/*
 * Holds four collaborators passed to the constructor, a status flow that starts at Neutral, and an
 * items list that starts empty. loadData launches a job in the view model's scope on the IO
 * dispatcher. That job is built from this view model and the number 28.
 */
package app.data.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;

import obraro.liveearthcam.livestreetview.data.model.DataStatus;

public final class PlaceSearchViewModel extends ViewModel {
    public final app.ui.AdsManager repository;
    public final app.dashboard.pricing.RemoteConfigRepository locationProvider;
    public final app.dashboard.pricing.NotificationManager2 favoritesStore;
    public final app.ui.AdsLoader settings;
    public final kotlinx.coroutines.flow.MutableStateFlow statusFlow;
    public final kotlinx.coroutines.flow.MutableStateFlow statusFlowReadOnly;
    /**
     * Created empty in the constructor and never replaced, since the field is final; its contents
     * can still change.
     */
    public final ArrayList items;

    public PlaceSearchViewModel(app.ui.AdsManager repository, app.dashboard.pricing.RemoteConfigRepository locationProvider, app.dashboard.pricing.NotificationManager2 favoritesStore, app.ui.AdsLoader settings) {
        this.repository = repository;
        this.locationProvider = locationProvider;
        this.favoritesStore = favoritesStore;
        this.settings = settings;
        DataStatus.Neutral neutral = DataStatus.Neutral.INSTANCE;
        this.statusFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(neutral);
        // The read-only view is the same flow instance.
        this.statusFlowReadOnly = this.statusFlow;
        this.items = new ArrayList();
    }

    public final void loadData() {
        // viewModelScope ties the launched job to this view model, so the job is cancelled when
        // the view model is cleared.
        kotlinx.coroutines.CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        // Runs on the IO dispatcher with the default start.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new androidx.compose.foundation.i0_2(this, null, 28));
    }
}
