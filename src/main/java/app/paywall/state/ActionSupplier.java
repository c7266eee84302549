/*
 * Function0 actions for a floating timer banner, chosen by kind. Kind 2 forwards a tap, and every
 * kind other than 1 and 2 dismisses the owner with false. Kind 1 is the only one that returns
 * data: a Presentation.FloatingTimer built from the owner's config.
 */
package app.paywall.state;

import app.banner.FloatingTimerViewModel;
import app.primitives.UnitValue;

import kotlin.jvm.functions.Function0;

import paywall3.Presentation;

public final class ActionSupplier implements Function0 {
    public final int kind;
    public final FloatingTimerView owner;

    public ActionSupplier(FloatingTimerView floatingTimerView, int i) {
        this.kind = i;
        this.owner = floatingTimerView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                FloatingTimerView.dismiss(this.owner, false);
                return UnitValue.INSTANCE;
            case 1:
                return new Presentation.FloatingTimer(this.owner.config);
            case 2:
                FloatingTimerView floatingTimerView = this.owner;
                FloatingTimerViewModel floatingTimerViewModel = floatingTimerView.viewModel;
                // When the view model is absent the tap is dropped; otherwise it is reported with
                // the owner's banner key.
                if (floatingTimerViewModel != null) {
                    floatingTimerViewModel.onTapped(floatingTimerView.bannerKey);
                }
                return UnitValue.INSTANCE;
            case 3:
                FloatingTimerView.dismiss(this.owner, false);
                return UnitValue.INSTANCE;
            default:
                FloatingTimerView.dismiss(this.owner, false);
                return UnitValue.INSTANCE;
        }
    }
}
