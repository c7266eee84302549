/*
 * Holds a remote config repository reference that is null until it is assigned from outside.
 */
package app.data.viewmodel;

import androidx.lifecycle.ViewModel;

public final class SettingsViewModel extends ViewModel {
    public app.dashboard.pricing.RemoteConfigRepository viewStore;
}
