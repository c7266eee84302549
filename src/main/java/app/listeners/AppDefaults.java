/*
 * Holds one mutable, app-wide default count that starts at two.
 */
package app.listeners;

public abstract class AppDefaults {

    public static Integer defaultCount = 2;

}
