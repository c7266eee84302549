/*
 * Implements the Google Mobile Ads OnPaidEventListener. Each paid event's AdValue goes to one of
 * five static functions in AdjustEventHelperKt, along with a captured target object and three
 * strings. The selector decides which function runs. The listener holds only final fields, so the
 * same instance handles every paid event it receives.
 */
package com.hm.admanagerx.utility;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class AdjustPaidEventListener implements OnPaidEventListener {

    // Chooses which handler onPaidEvent() delegates to
    public final int selector;
    /**
     * Typed Object and passed on unchanged; how it is used is left to the chosen
     * AdjustEventHelperKt function.
     */
    public final Object target;
    public final String eventName;
    public final String adjustToken;
    public final String adjustSecret;

    public AdjustPaidEventListener(Object obj, String str, String str2, String str3, int i) {
        this.selector = i;
        this.target = obj;
        this.eventName = str;
        this.adjustToken = str2;
        this.adjustSecret = str3;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        switch (this.selector) {
            case 0:
                AdjustEventHelperKt.relayPaidEvent(this.target, this.eventName, this.adjustToken, this.adjustSecret, adValue);
                return;
            case 1:
                AdjustEventHelperKt.emitPaidEvent(this.target, this.eventName, this.adjustToken, this.adjustSecret, adValue);
                return;
            case 2:
                AdjustEventHelperKt.forwardPaidEvent(this.target, this.eventName, this.adjustToken, this.adjustSecret, adValue);
                return;
            case 3:
                AdjustEventHelperKt.dispatchPaidEvent(this.target, this.eventName, this.adjustToken, this.adjustSecret, adValue);
                return;
            // Selectors 0 to 3 map to relay, emit, forward and dispatch in that order; any other
            // value, such as 4 or -1, uses notifyPaidEvent.
            default:
                AdjustEventHelperKt.notifyPaidEvent(this.target, this.eventName, this.adjustToken, this.adjustSecret, adValue);
                return;
        }
    }
}
