/*
 * Reports app-level state to the ad sessions registered in PlanEntry. Foreground changes go to
 * every session's web view as a setState call, and focus is judged from the views of active
 * sessions.
 */
package app.viewability;

import android.view.View;

import lifecycle.ActivityStateObserver;
import publishing.SessionStatePublisher;
import session.AdSession;

import java.util.Collections;
import java.util.Iterator;

public final class AppStateListener extends ActivityStateObserver {
    public static final AppStateListener instance = new AppStateListener(1);

    @Override
    public final void onForegroundChanged(boolean z) {
        // Sessions whose web view is gone are skipped; each live one gets "foregrounded" or
        // "backgrounded" together with its session id.
        Iterator it = Collections.unmodifiableCollection(PlanEntry.instance.allSessions).iterator();
        while (it.hasNext()) {
            SessionStatePublisher statePublisher = ((AdSession) it.next()).statePublisher;
            if (statePublisher.webViewRef.get() != null) {
                String str = z ? "foregrounded" : "backgrounded";
                JsBridge.instance.invokeBridgeMethod(statePublisher.getWebView(), "setState", str, statePublisher.sessionId);
            }
        }
    }

    @Override
    public final boolean hasFocusedView() {
        Iterator it = Collections.unmodifiableCollection(PlanEntry.instance.activeSessions).iterator();
        while (it.hasNext()) {
            View view2 = (View) ((AdSession) it.next()).viewRef.get();
            // True as soon as any active session's view still exists and has window focus; an
            // empty set gives false.
            if (view2 != null && view2.hasWindowFocus()) {
                return true;
            }
        }
        return false;
    }

    public AppStateListener(int i10) {
        super(i10);
    }
}
