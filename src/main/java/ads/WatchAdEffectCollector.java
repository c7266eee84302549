/*
 * Forwards each element emitted by a flow to RewardedVsGoProPopup.handleWatchAdEffect for the
 * popup given at construction. The untyped emit casts each element to Marker2 before delegating,
 * and every emission returns Unit.
 */
package ads;

import app.banner.Marker2;
import app.coroutines.Continuation2;
import app.primitives.UnitValue;
import kotlinx.coroutines.flow.FlowCollector;

public final class WatchAdEffectCollector implements FlowCollector {
    public final RewardedVsGoProPopup popup;

    public WatchAdEffectCollector(RewardedVsGoProPopup rewardedVsGoProPopup) {
        this.popup = rewardedVsGoProPopup;
    }

    @Override
    public Object emit(Object obj, Continuation2 continuation) {
        return emit((Marker2) obj, continuation);
    }

    public final Object emit(Marker2 marker2, Continuation2 continuation) {
        RewardedVsGoProPopup.handleWatchAdEffect(this.popup, marker2);
        return UnitValue.INSTANCE;
    }
}
