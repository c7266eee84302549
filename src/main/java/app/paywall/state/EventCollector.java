/*
 * Flow collector that hands each emitted PopupAction to FloatingTimerView's event handler. The
 * untyped emit casts and delegates to the typed one, which returns UnitValue.INSTANCE without
 * suspending.
 */
package app.paywall.state;

import app.paywall6.PopupAction;
import app.primitives.UnitValue;

import coroutines.Continuation2;

import kotlinx.coroutines.flow.FlowCollector;

public final class EventCollector implements FlowCollector {
    public final FloatingTimerView controller;

    public EventCollector(FloatingTimerView floatingTimerView) {
        this.controller = floatingTimerView;
    }

    @Override
    public Object emit(Object obj, Continuation2 continuation2) {
        return emit((PopupAction) obj, continuation2);
    }

    public final Object emit(PopupAction popupAction, Continuation2 continuation2) {
        FloatingTimerView._access$handleEvent(this.controller, popupAction);
        return UnitValue.INSTANCE;
    }
}
