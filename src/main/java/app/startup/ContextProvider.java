/*
 * Defines one callback that produces an object from a Context and a CountdownManager.
 */
package app.startup;

import android.content.Context;

import zj.CountdownManager;

public interface ContextProvider {
    Object provide(Context context, CountdownManager countdownManager);
}
