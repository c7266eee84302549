/*
 * Continuation used to resume ConnectionManager.perform. It saves the resumed result, sets the
 * sign bit of label and re-enters perform with a null SQL string and a null block, and it has
 * fields for the SQL, the block and a ManagedConnection.
 */
package app.coroutines2;

import app.coroutine.InterceptedContinuation;

import kotlin.jvm.functions.Function1;

public final class TransactionCallContinuation extends InterceptedContinuation {
   public int label;
   public Object result;
   public Function1 block;
   public String sql;
   public ManagedConnection connection;
   public final ConnectionManager owner;

   public TransactionCallContinuation(ConnectionManager owner, InterceptedContinuation completion) {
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
