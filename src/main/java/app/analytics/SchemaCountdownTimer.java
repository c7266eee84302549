package app.analytics;

import android.os.CountDownTimer;
import kotlin.collections.CollectionsKt;

/**
 * Shared countdown that hands each tick to every registered [TickConsumer], adjusted to
 * the consumer's schema. On finish it delivers a zero tick, notifies every consumer,
 * clears them and stops the [SessionTimer].
 */
public final class SchemaCountdownTimer extends CountDownTimer {
    public SchemaCountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Raw values are computed once per tick and then adapted per consumer schema.
        RawTick raw = SessionTimer.INSTANCE.computeRawTick(millisUntilFinished);
        // Iterates over a snapshot so callbacks may add or remove consumers without disturbing the
        // loop.
        for (TickConsumer c : CollectionsKt.toList(SessionTimer.consumers.values())) {
            c.getOnTick().invoke(SessionTimer.INSTANCE.tickForSchema(c.getSchema(), raw));
        }
    }

    @Override
    public void onFinish() {
        // Delivers an all-zero tick so consumers show a finished value even if the last onTick was
        // skipped.
        RawTick raw = new RawTick(0L, 0, 0, 0);
        for (TickConsumer c : CollectionsKt.toList(SessionTimer.consumers.values())) {
            c.getOnTick().invoke(SessionTimer.INSTANCE.tickForSchema(c.getSchema(), raw));
            c.getOnFinished().invoke();
        }
        // Cleared only after every consumer has been notified; a consumer registered during the
        // loop is dropped too.
        SessionTimer.consumers.clear();
        // Reset before stopping so the timer reads as idle afterwards.
        SessionTimer.endTimeMillis = 0L;
        SessionTimer.INSTANCE.stopInternal();
    }
}
