/*
 * Resume state for DiscountEligibilityUseCase.invoke, keeping its two string arguments, a step
 * label and the last result.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import continuation.Continuation2;
import suspending.AbstractContinuation;

public final class InvokeContinuation extends AbstractContinuation {
    public String firstArg;
    public int label;
    public final DiscountEligibilityUseCase owner;
    public Object result;
    public String secondArg;

    public InvokeContinuation(DiscountEligibilityUseCase discountEligibilityUseCase, Continuation2 continuation2) {
        super(continuation2);
        this.owner = discountEligibilityUseCase;
    }

    @Override // suspending.AbstractContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the label's sign bit, then re-enters invoke with both strings null, which leaves
        // this object as the only carrier of the saved arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(null, null, this);
    }
}
