/*
 * Continuation used to resume ConfigStore.perform. It records the resumed result, sets the sign
 * bit of label and re-enters perform with a null SQL string and a null block, and its sql and
 * block fields are there to carry those values across the suspension.
 */
package app.coroutines2;

import app.coroutine.InterceptedContinuation;

import kotlin.jvm.functions.Function1;

public final class PerformContinuation extends InterceptedContinuation {
   public String sql;
   public int label;
   public Object result;
   public Function1 block;
   public final ConfigStore owner;

   public PerformContinuation(ConfigStore owner, InterceptedContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      return this.owner.perform((String) null, (Function1) null, this);
   }
}
