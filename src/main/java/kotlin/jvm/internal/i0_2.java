/*
 * Builds the lookup table that case 0 of g0_2 uses to turn a variance ordinal into a branch label.
 * Entries 0, 1 and 2 receive 1, 2 and 3. An entry whose try block throws NoSuchFieldError stays 0,
 * which lands in that switch's default branch.
 */
package kotlin.jvm.internal;

public abstract class i0_2 {
    public static final int[] $SwitchMap$zj$r_2;

    static {
        int[] ordinals = new int[kotlin.reflect.KVariance.values().length];
        try {
            kotlin.reflect.KVariance variance = kotlin.reflect.KVariance.INVARIANT;
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            kotlin.reflect.KVariance variance = kotlin.reflect.KVariance.INVARIANT;
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            kotlin.reflect.KVariance variance = kotlin.reflect.KVariance.INVARIANT;
            ordinals[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$zj$r_2 = ordinals;
    }
}
