/*
 * Continuation used to resume ConfigStore.execute. It saves the resumed result, sets the sign bit
 * of label and calls execute again with null arguments, and it keeps an extra int state across the
 * suspension.
 */
package app.coroutines2;

import app.coroutine.InterceptedContinuation;

public final class ExecuteContinuation extends InterceptedContinuation {
   public Object result;
   public int label;
   public final ConfigStore owner;
   public int state;

   public ExecuteContinuation(ConfigStore owner, InterceptedContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.execute(null, null, this);
   }
}
