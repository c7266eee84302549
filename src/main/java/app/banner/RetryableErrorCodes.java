package app.banner;

import util.ArrayUtils;

import java.util.Set;

public abstract class RetryableErrorCodes {
    /**
     * Response codes in this set count as retryable.
     */
    public static final Set RETRYABLE_CODES = ArrayUtils.toSet(new Integer[]{2, 5, 6, 7, 8, 10});
}
