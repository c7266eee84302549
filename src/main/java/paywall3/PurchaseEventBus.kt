package paywall3

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object PurchaseEventBus {

  /**
   * First emitted event gets seq 1, after the initial Idle(0).
   */
  private val counter = AtomicLong(0L)
  private val eventState = MutableStateFlow<BillingEvent>(Idle(0L))

  /** Latest billing/monetization event, monotonic [BillingEvent.seq]. Never null. */
  val state: StateFlow<BillingEvent> = eventState.asStateFlow()

  /** Publishes the event built with the next [BillingEvent.seq]. */
  fun emit(build: (Long) -> BillingEvent) {
    // StateFlow keeps only the latest value, so collectors may miss intermediate events; an event
    // equal to the current one is not re-delivered.
    eventState.value = build(counter.incrementAndGet())
  }
}
