/*
 * Supplies a single boolean on demand.
 */
package com.calnotec.inapp.sdk.domain.usecase;

public interface FlagSupplier {
    boolean invoke();
}
