/*
 * Single-method check over a FeatureInfo, plus two constants shared by every implementer of the
 * interface.
 */
package androidx.camera.core.featuregroup.impl;

import i0.FeatureInfo;

import te.FeatureFilterFactory;

public interface c_2 {

    public static final b_2 t8 = b_2.$$INSTANCE;
    public static final FeatureFilterFactory u8 = new FeatureFilterFactory(6);

    boolean a(FeatureInfo info);
}
