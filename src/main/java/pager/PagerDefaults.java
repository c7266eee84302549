/*
 * Holds one shared d0_2, created at class initialisation from EmptyMap.INSTANCE in all five map
 * arguments plus false.
 */
package pager;

import androidx.compose.foundation.pager.d0_2;

import ej.EmptyMap;

public abstract class PagerDefaults {
    public static final d0_2 defaults;

    static {
        EmptyMap emptyMap = EmptyMap.INSTANCE;
        defaults = new d0_2(emptyMap, emptyMap, emptyMap, emptyMap, emptyMap, false);
    }
}
