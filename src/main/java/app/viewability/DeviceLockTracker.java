/*
 * Tracks the device and screen lock flags and tells every session's web view when the combined
 * locked state flips.
 */
package app.viewability;

import publishing.SessionStatePublisher;
import session.AdSession;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;

public final class DeviceLockTracker {
    public static final DeviceLockTracker instance;

    public boolean deviceLocked;

    public boolean screenLocked;

    public WeakReference reference;

    static {
        DeviceLockTracker deviceLockTracker = new DeviceLockTracker();
        deviceLockTracker.deviceLocked = false;
        deviceLockTracker.screenLocked = false;
        instance = deviceLockTracker;
    }

    public final void updateLockState(boolean z, boolean z10) {
        boolean z12 = z10 || z;
        // Only a change in the OR of both flags is sent: going from screen-locked only to both
        // locked stays locked and sends nothing, while going to neither sends "unlocked".
        if (z12 != (this.screenLocked || this.deviceLocked)) {
            Iterator it = Collections.unmodifiableCollection(PlanEntry.instance.allSessions).iterator();
            while (it.hasNext()) {
                SessionStatePublisher statePublisher = ((AdSession) it.next()).statePublisher;
                boolean z13 = z10 || z;
                if (statePublisher.webViewRef.get() != null) {
                    JsBridge.instance.invokeBridgeMethod(statePublisher.getWebView(), "setDeviceLockState", z13 ? "locked" : "unlocked");
                }
            }
        }
        // The flags are stored even when nothing was sent, so the next call compares against them.
        this.deviceLocked = z;
        this.screenLocked = z10;
    }
}
