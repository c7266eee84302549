package androidx.compose.runtime

import app.tasks.SwitchThunk
import atomic.AtomicCounter
import collection.ValueList
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import util.KoinStarter

class BroadcastFrameClock(
    private val frameAction: SwitchThunk
) : EventBus {
    // Low 27 bits count the awaiters of the current generation, bits 27-30 hold the generation
    private val state = AtomicCounter(0)
    private val lock = Any()
    
    /**
     * Set only by a failing frame action, and only once; later withFrameNanos calls fail with it
     * at once.
     */
    var failure: Throwable? = null
    var awaiters = ValueList<ConfigHealthReport2<*>>()
    var spareAwaiters = ValueList<ConfigHealthReport2<*>>()

    /**
     * Suspends the caller until the next [sendFrame] and resumes it with the result of [onFrame]
     * for that frame time. The first awaiter of a generation runs the frame action.
     */
    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = suspendCancellableCoroutine { co ->
        val awaiter = ConfigHealthReport2<R>()
        awaiter.onFrame = onFrame
        awaiter.continuation = co

        // Generation in which this awaiter was registered, handed to the cancellation handler
        val refIndex = Ref.IntRef()
        refIndex.element = -1
        val shouldSendFrame: Boolean
        synchronized(lock) {
            failure?.let { failure ->
                co.resumeWithException(failure)
                return@suspendCancellableCoroutine
            }
            val curState = state.incrementAndGet()
            // The masked count is 1 only for the first awaiter since the last reset, so the frame
            // action runs once per generation.
            shouldSendFrame = curState and 0x07FFFFFF == 1
            // Example: 0x10000002 is generation 2 with count 2; the 4-bit generation wraps from 15
            // to 0.
            refIndex.element = curState ushr 27 and 0x0f
            awaiters.add(awaiter)
        }
        co.invokeOnCancellation(TimerConsumer(awaiter, this, refIndex))
        // The frame action runs outside the lock, so other callers can register while it runs.
        if (shouldSendFrame) {
            try {
                frameAction.invoke()
            } catch (throwable: Throwable) {
                synchronized(lock) {
                    // Only the first failure is kept and sent to the waiting awaiters; later ones
                    // are dropped.
                    if (failure == null) {
                        failure = throwable
                        // Resume any awaiters with the exception
                        for (i in awaiters.indices) {
                            awaiters[i].run {
                                continuation?.resumeWithException(throwable)
                            }
                        }
                        awaiters.clear()
                        state.updateAndGet { cur ->
                            val word = cur ushr 27 and 0x0f
                            // increment the word part to signal a new generation, zero out the count
                            ((word + 1) and 0x0f) shl 27
                        }
                    }
                }
            }
        }
    }

    /**
     * Resumes every awaiter registered before this call with the result of its frame callback
     * for [frameTimeNanos], then starts a new generation.
     */
    fun sendFrame(frameTimeNanos: Long) {
        synchronized(lock) {
            // Rotate storage
            val frameAwaiters = awaiters
            awaiters = spareAwaiters
            spareAwaiters = frameAwaiters

            // Advance the generation and reset the awaiter count
            state.updateAndGet { cur ->
                // increment the word part to signal a new generation, zero out the count
                val word = cur ushr 27 and 0x0f
                ((word + 1) and 0x0f) shl 27
            }

            for (i in 0 until frameAwaiters.size) {
                @Suppress("UNCHECKED_CAST")
                (frameAwaiters[i] as ConfigHealthReport2<Any?>).run {
                    // runCatching hands a callback's exception to its own continuation only;
                    // awaiters without onFrame are skipped.
                    onFrame?.let { onFrame ->
                        continuation?.resumeWith(runCatching { onFrame(frameTimeNanos) })
                    }
                }
            }
            frameAwaiters.clear()
        }
    }

    /**
     * Applies [operation] to [initial] and this element.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return operation(initial, this)
    }

    /**
     * Looks up the element for [key], starting from this element.
     */
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return KoinStarter.getElement(this, key)
    }

    /**
     * Returns the context without the element for [key].
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return KoinStarter.minusKey(this, key)
    }

    /**
     * Combines this element with [context].
     */
    override fun plus(context: CoroutineContext): CoroutineContext {
        return KoinStarter.plusContext(this, context)
    }
}
