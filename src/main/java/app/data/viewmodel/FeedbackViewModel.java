package app.data.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import lambdas.SuspendLambdaGroup;

/**
 * View model that stores the language picked through a coroutine; store and state handle are set after
 * construction.
 */
public final class FeedbackViewModel extends ViewModel {
    public app.dashboard.pricing.RemoteConfigRepository store;
    public androidx.lifecycle.SavedStateHandle savedStateHandle;

    /** Fetches the remote config and applies its paywall and ad settings to the repository. */
    public final void getPaywallAdsConfig() {
        store.loadRemoteConfig(() -> kotlin.Unit.INSTANCE);
    }

    public final void submit(String str, Function0 function0) {
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        // Runs on the IO dispatcher in the view model's scope; 8 selects the language branch of
        // the shared lambda class.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SuspendLambdaGroup(this, str, function0, null, 8));
    }
}
