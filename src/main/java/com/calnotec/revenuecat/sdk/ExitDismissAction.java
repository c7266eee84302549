/*
 * Runs one dismiss path chosen by kind. Kinds 2 to 10 and the default each log a message, report a
 * go-back or close-app outcome to ExitIntentDispatcher, call onDismiss and return UnitValue; kinds
 * 0 and 1 instead hand onDismiss to RevenueCatSDK refresh routines. Close-app is reported by kinds
 * 3, 5, 9 and the default, go-back by the rest.
 */
package com.calnotec.revenuecat.sdk;

import app.paywall.ExitIntentDispatcher;

import app.primitives.UnitValue;

import exitpopup.ExitPopupLogger;

import kotlin.jvm.functions.Function0;

/**
 * Dismiss action for the exit content hosts. Kinds 0 and 1 forward to {@link RevenueCatSDK};
 * the others log the tap, report the matching outcome to {@link ExitIntentDispatcher} and
 * then dismiss.
 */
public final class ExitDismissAction implements Function0 {
    /**
     * Values 0 to 10 each have their own case; anything else, negatives included, falls to the
     * subscription exit branch.
     */
    public final int kind;
    public final Function0 onDismiss;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The result comes straight from RevenueCatSDK, so kinds 0 and 1 need not return
                // UnitValue.
                return RevenueCatSDK.refreshAfterLogIn(onDismiss);
            case 1:
                return RevenueCatSDK.refreshAfterLogOut(onDismiss);
            case 2:
                ExitPopupLogger.INSTANCE.node("ExitPopupContentHost[ad]: \"go back\" tapped \u2192 dismiss");
                // The outcome is reported before onDismiss runs, so dispatcher listeners observe
                // the choice ahead of the dismissal.
                ExitIntentDispatcher.INSTANCE.dispatchGoBackTapped();
                onDismiss.invoke();
                return UnitValue.INSTANCE;
            case 3:
                ExitPopupLogger.INSTANCE.node("ExitPopupContentHost[ad]: \"close app\" tapped \u2192 dismiss");
                ExitIntentDispatcher.INSTANCE.dispatchCloseAppTapped();
                onDismiss.invoke();
                return UnitValue.INSTANCE;
            case 4:
                // The close icon counts as going back, like the go-back button, not as closing the
                // app.
                ExitPopupLogger.INSTANCE.node("ExitPopupContentHost[ad]: close icon tapped \u2192 dismiss");
                ExitIntentDispatcher.INSTANCE.dispatchGoBackTapped();
                onDismiss.invoke();
                return UnitValue.INSTANCE;
            case 5:
                // In the fallback host the primary CTA maps to close-app and the secondary (kind
                // 6) to go-back.
                ExitPopupLogger.INSTANCE.node("ExitPopupContentHost[fallback]: primary CTA tapped \u2192 dismiss");
                ExitIntentDispatcher.INSTANCE.dispatchCloseAppTapped();
                onDismiss.invoke();
                return UnitValue.INSTANCE;
            case 6:
                ExitPopupLogger.INSTANCE.node("ExitPopupContentHost[fallback]: secondary CTA tapped \u2192 dismiss");
                ExitIntentDispatcher.INSTANCE.dispatchGoBackTapped();
                onDismiss.invoke();
                return UnitValue.INSTANCE;
            case 7:
                ExitPopupLogger.INSTANCE.node("ExitPopupContentHost[fallback]: close icon tapped \u2192 dismiss");
                ExitIntentDispatcher.INSTANCE.dispatchGoBackTapped();
                onDismiss.invoke();
                return UnitValue.INSTANCE;
            case 8:
                ExitPopupLogger.INSTANCE.node("InappExitContentHost: cancel tapped \u2192 dismiss");
                ExitIntentDispatcher.INSTANCE.dispatchGoBackTapped();
                onDismiss.invoke();
                return UnitValue.INSTANCE;
            case 9:
                ExitPopupLogger.INSTANCE.node("InappExitContentHost: exit tapped \u2192 dismiss");
                ExitIntentDispatcher.INSTANCE.dispatchCloseAppTapped();
                onDismiss.invoke();
                return UnitValue.INSTANCE;
            case 10:
                ExitPopupLogger.INSTANCE.node("SubscriptionExitContentHost: cancel tapped \u2192 dismiss");
                ExitIntentDispatcher.INSTANCE.dispatchGoBackTapped();
                onDismiss.invoke();
                return UnitValue.INSTANCE;
            default:
                // Kind 11 and every unlisted code land here, so an out-of-range kind behaves as
                // the subscription exit tap.
                ExitPopupLogger.INSTANCE.node("SubscriptionExitContentHost: exit tapped \u2192 dismiss");
                ExitIntentDispatcher.INSTANCE.dispatchCloseAppTapped();
                onDismiss.invoke();
                return UnitValue.INSTANCE;
        }
    }

    public ExitDismissAction(int kind, Function0 onDismiss) {
        this.kind = kind;
        this.onDismiss = onDismiss;
    }
}
