/*
 * Stamps each surface event with a sequence number from a shared counter and with the Presentation
 * the provider returns at that moment, then publishes it on a shared flow.
 */
package paywall3

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class SurfaceEventRecorder(private val surfaceProvider: () -> Presentation) {
    private val sequence = AtomicLong(0)
    /**
     * Late collectors receive the newest eight events; when there are no collectors, tryEmit
     * succeeds and keeps only those eight.
     */
    private val mutableEvents = MutableSharedFlow<SurfaceEvent>(replay = 8, extraBufferCapacity = 4)
    val events: SharedFlow<SurfaceEvent> = mutableEvents.asSharedFlow()

    /**
     * Wraps one fixed Presentation in a lambda, so every event reports that same surface.
     */
    constructor(surface: Presentation) : this({ surface })

    /**
     * The first event gets seq 1, because incrementAndGet runs before the event is built.
     */
    fun shown() { val seq = sequence.incrementAndGet(); mutableEvents.tryEmit(SurfaceEvent.Shown(surfaceProvider(), seq)) }
    fun interacted() { val seq = sequence.incrementAndGet(); mutableEvents.tryEmit(SurfaceEvent.Interacted(surfaceProvider(), seq)) }
    fun routed(route: Route) { val seq = sequence.incrementAndGet(); mutableEvents.tryEmit(SurfaceEvent.Routed(surfaceProvider(), route, seq)) }
    fun outcome(outcome: MonetizationOutcome) { val seq = sequence.incrementAndGet(); mutableEvents.tryEmit(SurfaceEvent.Outcome(surfaceProvider(), outcome, seq)) }
}
