/*
 * Resumption record for the owner's c method. When resumed, it keeps the result it receives and
 * then calls c again with itself as the continuation.
 */
package app.data.viewmodel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public List results;
    public Object result;
    public int mask;
    public final androidx.compose.foundation.text.selection.h0_2 owner;

    public RetryContinuation(androidx.compose.foundation.text.selection.h0_2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR with Integer.MIN_VALUE sets only the top bit of mask and leaves its low bits
        // untouched.
        this.mask |= Integer.MIN_VALUE;
        return this.owner.c(null, this);
    }
}
