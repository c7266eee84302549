/*
 * Suspending one-argument handler that takes an input and a continuation.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import continuation.Continuation2;

public interface SuspendHandler {
    Object invoke(Object input, Continuation2 continuation);
}
