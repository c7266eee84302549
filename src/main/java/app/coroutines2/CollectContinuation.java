/*
 * Continuation used to resume ListEmptyCollector.emit after a suspension. It stores the resumed
 * result, sets the sign bit of label and calls emit again with a null value and itself, and it
 * keeps the FlowCollector in a field across the suspension.
 */
package app.coroutines2;

import app.coroutine.InterceptedContinuation;

import app.dashboard.pricing.ListEmptyCollector;

import coroutines.Continuation2;

import kotlinx.coroutines.flow.FlowCollector;

public final class CollectContinuation extends InterceptedContinuation {
   public Object result;
   public int label;
   public FlowCollector collector;
   public final ListEmptyCollector owner;

   public CollectContinuation(ListEmptyCollector owner, Continuation2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      return this.owner.emit(null, this);
   }
}
