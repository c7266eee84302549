/*
 * FeatureGroupBase subtype that passes its size and int straight to the base constructor and
 * answers getFuture with the shared FutureHolder.defaultFuture on every call.
 */
package androidx.camera.core.featuregroup.impl;

import android.util.Size;

import com.google.common.util.concurrent.ListenableFuture;

import i0.FeatureGroupBase;

import l0.FutureHolder;

public final class a_2 extends FeatureGroupBase {

    public a_2(Size size, int i) {
        super(size, i);
    }

    @Override
    public final ListenableFuture getFuture() {
        return FutureHolder.defaultFuture;
    }
}
