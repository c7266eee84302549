/*
 * Holds a remote config repository given at construction and a mutable enabled flag that starts
 * false.
 */
package app.data.viewmodel;

import androidx.lifecycle.ViewModel;

public final class FlagViewModel extends ViewModel {
    public boolean enabled;
    public final app.dashboard.pricing.RemoteConfigRepository store;

    public FlagViewModel(app.dashboard.pricing.RemoteConfigRepository store) {
        this.store = store;
    }
}
