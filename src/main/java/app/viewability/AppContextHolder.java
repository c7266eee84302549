/*
 * Keeps one shared, mutable Context reference in a single static instance.
 */
package app.viewability;

import android.content.Context;

public final class AppContextHolder {
    public static final AppContextHolder instance = new AppContextHolder();
    public Context context;
}
