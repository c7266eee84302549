/*
 * Continuation used to resume ConnectionManager.setup. It stores the resumed result, sets the sign
 * bit of label and calls setup again with null arguments, and it has fields for a connection, a
 * Throwable and an int state.
 */
package app.coroutines2;

import app.coroutine.InterceptedContinuation;

public final class SetupContinuation extends InterceptedContinuation {
   public Object connection;
   public Throwable error;
   public int state;
   public Object result;
   public int label;
   public final ConnectionManager owner;

   public SetupContinuation(ConnectionManager owner, InterceptedContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.setup(null, null, this);
   }
}
