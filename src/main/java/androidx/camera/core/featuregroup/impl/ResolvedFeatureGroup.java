/*
 * Wraps an insertion-ordered set of features for a resolved group and prints them in toString; the
 * class also carries one shared static d_2 instance.
 */
package androidx.camera.core.featuregroup.impl;

import java.util.LinkedHashSet;

public final class ResolvedFeatureGroup {

    public final LinkedHashSet features;

    public static final d_2 b = new d_2(null);

    public ResolvedFeatureGroup(LinkedHashSet features) {
        this.features = features;
    }

    @Override
    public final String toString() {
        return "ResolvedFeatureGroup(features=" + this.features + ")";
    }
}
