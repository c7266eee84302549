/*
 * Exposes one shared set of six integer codes named as retryable.
 */
package app.banner;

import kotlin.collections.ArraysKt;

import java.util.Set;

public abstract class RetryableErrorCodes {
    public static final Set<Integer> RETRYABLE_CODES = ArraysKt.toSet(new Integer[]{2, 5, 6, 7, 8, 10});
}
