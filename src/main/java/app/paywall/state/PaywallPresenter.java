package app.paywall.state;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Starts and stops presenting a paywall.
 */
public interface PaywallPresenter {
    void start(long j, PaywallFinishAction paywallFinishAction, Function2 function2, Function1 function1);

    void stop();
}
