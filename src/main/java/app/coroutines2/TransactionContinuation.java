/*
 * Continuation used to resume ConnectionManager.beginTransaction. It records the resumed result,
 * sets the sign bit of label and calls beginTransaction again with a null mode, and it has fields
 * for the TransactionMode and a ManagedConnection.
 */
package app.coroutines2;

import app.coroutine.InterceptedContinuation;

import app.coroutines.TransactionMode;

public final class TransactionContinuation extends InterceptedContinuation {
   public TransactionMode mode;
   public ManagedConnection connection;
   public Object result;
   public int label;
   public final ConnectionManager owner;

   public TransactionContinuation(ConnectionManager owner, InterceptedContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      return this.owner.beginTransaction((TransactionMode) null, this);
   }
}
