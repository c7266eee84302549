/*
 * SuspendHandler subtype that adds nothing to the inherited suspending invoke.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import continuation.Continuation2;

public interface ReadableSuspendHandler extends SuspendHandler {
    @Override // com.calnotec.inapp.sdk.domain.usecase.SuspendHandler
    Object invoke(Object input, Continuation2 continuation);
}
