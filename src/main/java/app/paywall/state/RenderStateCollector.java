/*
 * Flow collector that passes each emitted BannerState2 to FloatingTimerView's render routine. The
 * untyped emit casts to BannerState2, so a flow of another type fails with ClassCastException.
 * Each emit returns UnitValue.INSTANCE at once.
 */
package app.paywall.state;

import app.paywall6.BannerState2;
import app.primitives.UnitValue;

import coroutines.Continuation2;

import kotlinx.coroutines.flow.FlowCollector;

public final class RenderStateCollector implements FlowCollector {
    public final FloatingTimerView controller;

    public RenderStateCollector(FloatingTimerView floatingTimerView) {
        this.controller = floatingTimerView;
    }

    @Override
    public Object emit(Object obj, Continuation2 continuation2) {
        return emit((BannerState2) obj, continuation2);
    }

    public final Object emit(BannerState2 bannerState2, Continuation2 continuation2) {
        FloatingTimerView._access$renderState(this.controller, bannerState2);
        return UnitValue.INSTANCE;
    }
}
