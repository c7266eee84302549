/*
 * Another SuspendHandler subtype that only redeclares invoke.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import continuation.Continuation2;

public interface SuspendActionAlias extends SuspendHandler {
    @Override // com.calnotec.inapp.sdk.domain.usecase.SuspendHandler
    Object invoke(Object input, Continuation2 continuation);
}
