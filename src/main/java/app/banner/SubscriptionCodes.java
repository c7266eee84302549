/*
 * Holds three shared code sets and two remapping tables that undo each other. PAYWALL_REMAP sends
 * 2 to 1 and 4 to 3; DIRECT_PURCHASE_REMAP sends 1 to 2 and 3 to 4.
 */
package app.banner;

import kotlin.Pair;

import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

import java.util.Map;
import java.util.Set;

public abstract class SubscriptionCodes {
    /**
     * Code 5 is in all three sets.
     */
    public static final Set<Integer> PRIMARY_CODES = ArraysKt.toSet(new Integer[]{1, 3, 5});
    public static final Set<Integer> SECONDARY_CODES = ArraysKt.toSet(new Integer[]{2, 4, 5});
    public static final Set<Integer> FALLBACK_CODES = ArraysKt.toSet(new Integer[]{5, 6});
    public static final Map<Integer, Integer> PAYWALL_REMAP = MapsKt.mapOf(new Pair[]{new Pair(2, 1), new Pair(4, 3)});
    public static final Map<Integer, Integer> DIRECT_PURCHASE_REMAP = MapsKt.mapOf(new Pair[]{new Pair(1, 2), new Pair(3, 4)});

    /**
     * These accessors return the same map objects as the fields, typed as a raw Map.
     */
    public static final Map access$getDIRECT_PURCHASE_REMAP$p() {
        return (Map) DIRECT_PURCHASE_REMAP;
    }

    public static final Map access$getPAYWALL_REMAP$p() {
        return (Map) PAYWALL_REMAP;
    }
}
