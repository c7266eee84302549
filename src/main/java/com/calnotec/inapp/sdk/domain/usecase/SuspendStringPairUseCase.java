/*
 * Suspending operation that takes two strings and a continuation.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import continuation.Continuation2;

public interface SuspendStringPairUseCase {
    Object invoke(String first, String second, Continuation2 continuation);
}
