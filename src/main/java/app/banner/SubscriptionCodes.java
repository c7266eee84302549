package app.banner;

import app.primitives.PairValue;

import util.ArrayUtils;
import util.MapUtils;

import java.util.Map;
import java.util.Set;

public abstract class SubscriptionCodes {
    /**
     * Code 5 appears in all three sets, so it passes every membership check.
     */
    public static final Set PRIMARY_CODES = ArrayUtils.toSet(new Integer[]{1, 3, 5});
    public static final Set SECONDARY_CODES = ArrayUtils.toSet(new Integer[]{2, 4, 5});
    public static final Set FALLBACK_CODES = ArrayUtils.toSet(new Integer[]{5, 6});
    /**
     * Remaps 2 to 1 and 4 to 3; the direct purchase map is the exact inverse.
     */
    public static final Object PAYWALL_REMAP = MapUtils.mapOf(new PairValue[]{new PairValue(2, 1), new PairValue(4, 3)});
    public static final Object DIRECT_PURCHASE_REMAP = MapUtils.mapOf(new PairValue[]{new PairValue(1, 2), new PairValue(3, 4)});

    public static final Map access$getDIRECT_PURCHASE_REMAP$p() {
        return (Map) DIRECT_PURCHASE_REMAP;
    }

    public static final Map access$getPAYWALL_REMAP$p() {
        return (Map) PAYWALL_REMAP;
    }
}
