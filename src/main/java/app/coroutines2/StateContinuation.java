/*
 * Continuation used to resume StateOwner.await. It stores the resumed result, sets the sign bit of
 * label and calls await again with itself as the only argument.
 */
package app.coroutines2;

import app.coroutine.InterceptedContinuation;

public final class StateContinuation extends InterceptedContinuation {
   public Object result;
   public int label;
   public final StateOwner owner;

   public StateContinuation(StateOwner owner, InterceptedContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.await(this);
   }
}
