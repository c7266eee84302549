/*
 * Holds one fixed array of ten integer attribute identifiers, set once at class load.
 */
package app.theme;

public abstract class ThemeResourceIds {
    public static final int[] attrIds;

    static {
        attrIds = new int[]{2130968826, 2130968946, 2130968962, 2130968963, 2130969500, 2130969582, 2130969584, 2130969585, 2130969587, 2130969588};
    }
}
