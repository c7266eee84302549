/*
 * Holds the saved values, the last result and the step label of a suspended ExitPopupViewModel
 * attemptShowable call, and re-enters that call when it is resumed.
 */
package app.banner;

import com.calnotec.inapp.sdk.data.model.BrilaVioPlate;

import continuations.FunctionContinuation;

import coroutines.Continuation;

import kotlin.jvm.functions.Function0;

public final class AttemptShowableContinuation extends FunctionContinuation {
    public BrilaVioPlate L$0;

    public String L$1;

    public Function0 L$2;

    public int I$0;

    public Object result;

    public int label;

    public final ExitPopupViewModel this$0;

    public AttemptShowableContinuation(ExitPopupViewModel lockowner, Continuation $sup) {
        super($sup);
        this.this$0 = lockowner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Only the top bit of label is set; the lower bits are kept. attemptShowable is called
        // again with null for its four other arguments and this object last.
        this.label |= Integer.MIN_VALUE;
        return ExitPopupViewModel._access$attemptShowable(this.this$0, null, null, null, null, this);
    }
}
