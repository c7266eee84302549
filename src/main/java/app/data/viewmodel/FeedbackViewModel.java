package app.data.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.f1_2;

import lambdas.SuspendLambdaGroup;

/**
 * View model that submits feedback through a coroutine; store and state handle are set after
 * construction.
 */
public final class FeedbackViewModel extends ViewModel {
    public app.dashboard.pricing.RemoteConfigRepository store;
    public androidx.lifecycle.SavedStateHandle savedStateHandle;

    public final void submit(String str, sj.a_2 function0) {
        f6.a_2 scope = f1_2.e(this);
        // Initializes the dispatcher holder before the IO dispatcher is used.
        kk.f_2 dispatcher = ek.j0_2.a;
        // Runs on the IO dispatcher in the view model's scope; 8 selects the feedback branch of
        // the shared lambda class.
        ek.z_2.v(scope, kk.e_2.c, null, new SuspendLambdaGroup(this, str, function0, null, 8), 2);
    }
}
