/*
 * Maps each PurchaseValidationState ordinal to a switch case number from 1 to 3; an ordinal that
 * gets no entry stays 0.
 */
package app.banner;

import com.calnotec.inapp.sdk.domain.usecase.PurchaseValidationState;

public abstract class PurchaseStateMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PurchaseValidationState.values().length];
        // Each entry has its own try, so a missing constant leaves only that slot at 0.
        try {
            mapping[PurchaseValidationState.Loading.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PurchaseValidationState.Valid.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PurchaseValidationState.Invalid.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
