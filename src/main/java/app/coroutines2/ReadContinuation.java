/*
 * Continuation used to resume ConnectionManager.acquire. It saves the resumed result, sets the
 * sign bit of label and calls acquire again with false, and it has fields for a read-only flag and
 * a ManagedConnection.
 */
package app.coroutines2;

import app.coroutine.InterceptedContinuation;

public final class ReadContinuation extends InterceptedContinuation {
   public boolean readOnly;
   public ManagedConnection connection;
   public Object result;
   public int label;
   public final ConnectionManager owner;

   public ReadContinuation(ConnectionManager owner, InterceptedContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      return this.owner.acquire(false, this);
   }
}
