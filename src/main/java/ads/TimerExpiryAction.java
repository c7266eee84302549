/*
 * Runs when a popup countdown ends and applies the timer's configured onFinish behaviour to
 * DiscountPopupFragment. Each call reads TimerConfig's onFinish string and resolves it to a
 * TimerFinishAction through PopupTimerActions. Depending on the result, it hides a row, does
 * nothing or dismisses the fragment. The constructor index picks how hiding works: index 0
 * delegates to a w2_2 function, 1 and 2 hide timerRow, and any other index hides expiryRow.
 */
package ads;

import android.view.View;

import androidx.compose.runtime.w2_2;

import app.analytics.PopupTimerActions;
import app.analytics.TimerFinishAction;
import app.errors.IllegalStateFailure;
import app.functions.Function0;
import app.primitives.UnitValue;
import app.resources.PaywallIds;
import com.calnotec.inapp.sdk.data.model.TimerConfig;

/** Dispatches the configured onFinish behaviour when the timer ends. */
public final class TimerExpiryAction implements Function0 {
    /**
     * Only changes the HideTimer outcome; NoOp and Dismiss behave the same for every index.
     */
    public final int caseIndex;
    public final DiscountPopupFragment fragment;
    public final TimerConfig timerConfig;
    /**
     * Root of the popup layout; rows to hide are looked up under it when the timer fires, not at
     * construction.
     */
    public final View rootView;

    public TimerExpiryAction(DiscountPopupFragment discountPopupFragment, TimerConfig timerConfig, View view, int i) {
        this.caseIndex = i;
        this.fragment = discountPopupFragment;
        this.timerConfig = timerConfig;
        this.rootView = view;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        UnitValue unitValue = UnitValue.INSTANCE;
        View view = this.rootView;
        TimerConfig timerConfig = this.timerConfig;
        DiscountPopupFragment discountPopupFragment = this.fragment;
        switch (i) {
            case 0:
                DiscountPopupFragment.Companion companion = DiscountPopupFragment.Companion;
                // The raw config string goes unchanged to resolvePopupTimerFinishAction, which
                // alone decides which of the three actions applies.
                String onFinish = timerConfig.getOnFinish();
                // Built on every call with the fragment and root view, before the isAdded check;
                // only the HideTimer branch invokes it.
                Function0 hideTimer = new w2_2(10, discountPopupFragment, view);
                // Once the fragment is no longer added, nothing is resolved or changed, so a timer
                // firing after the popup closed neither touches views nor dismisses again.
                if (discountPopupFragment.isAdded()) {
                    TimerFinishAction finishAction = PopupTimerActions.resolvePopupTimerFinishAction(onFinish);
                    switch (finishAction) {
                        case HideTimer:
                            hideTimer.invoke();
                            break;
                        case NoOp:
                            break;
                        case Dismiss:
                            // Allowing state loss lets the dismiss go ahead even when the timer
                            // ends after the host has saved its state.
                            discountPopupFragment.dismissAllowingStateLoss();
                            break;
                        default:
                            // Reached only for a TimerFinishAction constant not listed above, and
                            // it fails loudly rather than silently doing nothing.
                            throw new IllegalStateFailure();
                    }
                }
                return unitValue;
            case 1:
                DiscountPopupFragment.Companion companion2 = DiscountPopupFragment.Companion;
                String onFinish2 = timerConfig.getOnFinish();
                if (discountPopupFragment.isAdded()) {
                    TimerFinishAction resolvePopupTimerFinishAction = PopupTimerActions.resolvePopupTimerFinishAction(onFinish2);
                    switch (resolvePopupTimerFinishAction) {
                        case HideTimer:
                            DiscountPopupFragment.Companion hideCompanion = DiscountPopupFragment.Companion;
                            // findViewById returns null if the layout lacks this row; hiding is
                            // then skipped without error.
                            View findViewById = view.findViewById(PaywallIds.timerRow);
                            if (findViewById != null) {
                                // 8 is View.GONE, so the row is hidden and no longer takes layout
                                // space.
                                findViewById.setVisibility(8);
                            }
                            break;
                        case NoOp:
                            break;
                        case Dismiss:
                            discountPopupFragment.dismissAllowingStateLoss();
                            break;
                        default:
                            throw new IllegalStateFailure();
                    }
                }
                return unitValue;
            case 2:
                DiscountPopupFragment.Companion companion3 = DiscountPopupFragment.Companion;
                String onFinish3 = timerConfig.getOnFinish();
                if (discountPopupFragment.isAdded()) {
                    TimerFinishAction resolvePopupTimerFinishAction2 = PopupTimerActions.resolvePopupTimerFinishAction(onFinish3);
                    switch (resolvePopupTimerFinishAction2) {
                        case HideTimer:
                            DiscountPopupFragment.Companion hideCompanion2 = DiscountPopupFragment.Companion;
                            View findViewById2 = view.findViewById(PaywallIds.timerRow);
                            if (findViewById2 != null) {
                                findViewById2.setVisibility(8);
                            }
                            break;
                        case NoOp:
                            break;
                        case Dismiss:
                            discountPopupFragment.dismissAllowingStateLoss();
                            break;
                        default:
                            throw new IllegalStateFailure();
                    }
                }
                return unitValue;
            default:
                DiscountPopupFragment.Companion companion4 = DiscountPopupFragment.Companion;
                String onFinish4 = timerConfig.getOnFinish();
                if (discountPopupFragment.isAdded()) {
                    TimerFinishAction resolvePopupTimerFinishAction3 = PopupTimerActions.resolvePopupTimerFinishAction(onFinish4);
                    switch (resolvePopupTimerFinishAction3) {
                        case HideTimer:
                            DiscountPopupFragment.Companion hideCompanion3 = DiscountPopupFragment.Companion;
                            // This branch hides expiryRow rather than timerRow, so the index
                            // decides which row disappears.
                            View findViewById3 = view.findViewById(PaywallIds.expiryRow);
                            if (findViewById3 != null) {
                                findViewById3.setVisibility(8);
                            }
                            break;
                        case NoOp:
                            break;
                        case Dismiss:
                            discountPopupFragment.dismissAllowingStateLoss();
                            break;
                        default:
                            throw new IllegalStateFailure();
                    }
                }
                return unitValue;
        }
    }
}
