/*
 * Runs one process-wide countdown shared by consumers keyed by ID. start registers a consumer,
 * sets the deadline if none exists, sends that consumer an immediate tick and starts a single
 * CountDownTimer. Each tick goes out to every consumer, formatted by that consumer's own schema.
 * On finish, consumers and the deadline are cleared before each onFinished runs; stop removes one
 * consumer and cancels the timer when the last one leaves. The public methods are synchronized,
 * but the timer callbacks run outside that lock.
 */
package app.analytics

import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import java.util.Locale

/**
 * Shared countdown timer formatted as MM:SS or HH:MM:SS (see [TimeFormat]).
 * All consumers share one deadline; the underlying [CountDownTimer] ticks every 500 ms.
 */
object SessionTimer {
    const val DEFAULT_DURATION_MS = 240_000L

    private var timer: CountDownTimer? = null
    private var endTimeMillis: Long = 0L

    private val consumers = mutableMapOf<String, TickConsumer>()

    data class RawTick(
        val totalSeconds: Long,
        val hours: Int,
        val minutes: Int,
        val seconds: Int,
    )

    data class FormattedTick(
        val hours: Int,
        val minutes: Int,
        val seconds: Int,
        /** MM:SS for [TimeFormat.MIN_SEC], HH:MM:SS for [TimeFormat.HOUR_MIN_SEC]. */
        val text: String,
    )

    private fun computeRawTick(ms: Long): RawTick {
        // Rounding up means 1 ms left shows as 1 second, not 0; 1,001 ms becomes 2 seconds.
        val ceilSec = (ms + 999L) / 1000L
        val h = (ceilSec / 3600L).toInt()
        val m = ((ceilSec % 3600L) / 60L).toInt()
        val s = (ceilSec % 60L).toInt()
        return RawTick(totalSeconds = ceilSec, hours = h, minutes = m, seconds = s)
    }

    private fun tickForSchema(schema: TimeFormat, raw: RawTick): FormattedTick {
        val text = when (schema) {
            TimeFormat.HOUR_MIN_SEC -> String.format(Locale.US, "%02d:%02d:%02d", raw.hours, raw.minutes, raw.seconds)
            TimeFormat.MIN_SEC -> {
                // Total minutes absorb the hours, so 3,725 seconds shows as 62:05.
                val totalMin = raw.totalSeconds / 60L
                String.format(Locale.US, "%02d:%02d", totalMin, raw.seconds)
            }
        }
        return FormattedTick(raw.hours, raw.minutes, raw.seconds, text)
    }

    /** One timer consumer per fragment instance. */
    fun fragmentConsumerId(fragment: Fragment): String = "${fragment.javaClass.name}@${System.identityHashCode(fragment)}"

    @Synchronized
    fun resetSession() {
        endTimeMillis = 0L
        consumers.clear()
        timer?.cancel()
        timer = null
    }

    @Synchronized
    fun start(
        consumerId: String,
        schema: TimeFormat,
        durationMs: Long = DEFAULT_DURATION_MS,
        onTick: (FormattedTick) -> Unit,
        onFinished: () -> Unit,
    ) {
        // A zero or negative duration falls back to 240,000 ms.
        val effectiveDuration = if (durationMs <= 0L) DEFAULT_DURATION_MS else durationMs

        // A new ID arriving while a deadline is set restarts the session: existing consumers are
        // dropped without onFinished, and the deadline is set again. Re-registering a known ID
        // keeps the current deadline.
        val isNew = consumerId !in consumers
        val expired = endTimeMillis != 0L && System.currentTimeMillis() >= endTimeMillis
        val alreadyRunningForOtherViews = endTimeMillis != 0L && isNew
        if (expired || alreadyRunningForOtherViews) {
            timer?.cancel()
            timer = null
            consumers.clear()
            endTimeMillis = 0L
        }

        if (endTimeMillis == 0L) {
            endTimeMillis = System.currentTimeMillis() + effectiveDuration
        }

        consumers[consumerId] = TickConsumer(
            schema = schema,
            onTick = onTick,
            onFinished = onFinished,
        )

        // Covers a deadline that passed after the expiry check, so the timer never starts with
        // zero or negative time.
        var remainingMs = endTimeMillis - System.currentTimeMillis()
        if (remainingMs <= 0L) {
            endTimeMillis = System.currentTimeMillis() + effectiveDuration
            remainingMs = endTimeMillis - System.currentTimeMillis()
        }

        // The new consumer gets a tick right away instead of waiting up to 500 ms.
        val seedRaw = computeRawTick(remainingMs)
        consumers[consumerId]?.let { single ->
            single.onTick(tickForSchema(single.schema, seedRaw))
        }

        // When a timer is already running, the consumer just joins its ticks.
        if (timer != null) return

        timer = object : CountDownTimer(remainingMs, 500L) {
            override fun onTick(millisUntilFinished: Long) {
                val raw = computeRawTick(millisUntilFinished)
                for (consumer in consumers.values) {
                    consumer.onTick(tickForSchema(consumer.schema, raw))
                }
            }

            override fun onFinish() {
                // State is cleared before the callbacks run, so an onFinished that calls start
                // begins a fresh session.
                timer = null
                val finishedConsumers = consumers.values.toList()
                consumers.clear()
                endTimeMillis = 0L
                for (consumer in finishedConsumers) {
                    consumer.onFinished()
                }
            }
        }.start()
    }

    @Synchronized
    fun stop(consumerId: String) {
        // Removing an unknown ID changes nothing unless no consumers remain, in which case the
        // timer is cancelled.
        consumers.remove(consumerId)
        if (consumers.isEmpty()) {
            endTimeMillis = 0L
            timer?.cancel()
            timer = null
        }
    }

    private data class TickConsumer(
        val schema: TimeFormat,
        val onTick: (FormattedTick) -> Unit,
        val onFinished: () -> Unit,
    )
}
