/*
 * Contract with a start method and a no-argument stop. Start takes a long, a finish action, a
 * callback with two integers, and a callback that receives a finish action.
 */
package app.paywall.state;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public interface PaywallPresenter {
    void start(long j, PaywallFinishAction paywallFinishAction, Function2<? super Integer, ? super Integer, Unit> function2, Function1<? super PaywallFinishAction, Unit> function1);

    void stop();
}
