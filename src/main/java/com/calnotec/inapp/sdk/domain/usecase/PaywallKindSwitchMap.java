/*
 * Maps each PlacementKind ordinal to a case number from 1 to 4 for switch statements, and kinds
 * not listed keep 0.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import paywall.PlacementKind;

public abstract class PaywallKindSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[PlacementKind.values().length];
        // Each entry is set in its own try, so a NoSuchFieldError on one constant leaves only that
        // slot at 0.
        try {
            iArr[PlacementKind.PAYWALL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[PlacementKind.DISCOUNT_POPUP.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[PlacementKind.DISCOUNT_FULL_SCREEN.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[PlacementKind.REWARDED_VS_GO_PRO.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
