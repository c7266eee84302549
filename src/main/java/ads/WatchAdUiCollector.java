/*
 * Flow collector that applies each watch-ad UI state to the popup as it arrives.
 */
package ads;

import app.paywall6.RewardedVsGoProWatchAdUiState;
import app.primitives.UnitValue;

import app.coroutines.Continuation2;

import kotlinx.coroutines.flow.FlowCollector;

public final class WatchAdUiCollector implements FlowCollector {
    public final RewardedVsGoProPopup owner;

    public WatchAdUiCollector(RewardedVsGoProPopup owner) {
        this.owner = owner;
    }

    @Override
    public Object emit(Object value, Continuation2 continuation) {
        // The untyped emit casts each value to RewardedVsGoProWatchAdUiState, so a value of
        // another type throws ClassCastException.
        return emit((RewardedVsGoProWatchAdUiState) value, continuation);
    }

    public final Object emit(RewardedVsGoProWatchAdUiState state, Continuation2 continuation) {
        RewardedVsGoProPopup.applyWatchAdUi(owner, state);
        // Returns Unit at once, so the collector never suspends.
        return UnitValue.INSTANCE;
    }
}
