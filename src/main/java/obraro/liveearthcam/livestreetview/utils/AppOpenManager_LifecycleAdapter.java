/*
 * Forwards process lifecycle events to AppOpenManager, where only ON_START, outside the ON_ANY
 * pass, calls onStart.
 */
package obraro.liveearthcam.livestreetview.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import f.s_2;

import java.util.Map;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public final void a(Lifecycle.Event event, boolean onAny, s_2 logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!(hasLogger)) {
                appOpenManager.onStart();
            } else {
                Map<String, Integer> callsFlag = (Map<String, Integer>) logger.d;
                Integer flag = callsFlag.get("onStart");
                int calls = flag != null ? flag : 0;
                // With a map, bit 1 of the onStart entry records a call: the first time the entry
                // is absent, so calls is 0, the entry becomes 1 and onStart runs, while a repeat
                // sees 1 and skips.
                boolean wasExecuted = (calls & 1) != 0;
                callsFlag.put("onStart", calls | 1);
                if (!wasExecuted) {
                    appOpenManager.onStart();
                }
            }
        }
    }
}
