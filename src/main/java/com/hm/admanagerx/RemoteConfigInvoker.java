/*
 * Lets one class stand in for two callbacks: the constructor fixes an id and a captured value, and
 * invoke casts both to the types the chosen RemoteConfigSdkHandlerKt helper expects.
 */
package com.hm.admanagerx;

import app.paywall7.c0_2;
import sj.c_2;

// Function object that forwards to one of two RemoteConfigSdkHandlerKt helpers, chosen by id.
public final class RemoteConfigInvoker implements c_2 {
    public final int id;
    public final Object captured;

    public RemoteConfigInvoker(Object obj, int i) {
        this.id = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any id other than 0 takes the second path.
        switch (this.id) {
            case 0:
                return RemoteConfigSdkHandlerKt.configureKey((String) this.captured, (uh.v_2) obj);
            default:
                return RemoteConfigSdkHandlerKt.readAdsPayload((c0_2) this.captured, (uh.c0_2) obj);
        }
    }
}
