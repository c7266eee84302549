/*
 * Records when the app last came to the foreground and, when enabled, pushes that time to each
 * active session.
 */
package app.viewability;

import filter.FeatureFilterFactory;
import lifecycle.ActivityStateObserver;
import session.AdSession;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public final class ForegroundTracker implements PlanKindMapping {
    public static final ForegroundTracker instance;

    public boolean isForeground;

    public Date lastActivityDate;

    public FeatureFilterFactory dateProvider;

    public ActivityStateObserver stateObserver;

    public boolean notifyActiveSessions;

    static {
        ActivityStateObserver activityStateObserver = new ActivityStateObserver(1);
        ForegroundTracker foregroundTracker = new ForegroundTracker();
        foregroundTracker.dateProvider = new FeatureFilterFactory(5);
        foregroundTracker.stateObserver = activityStateObserver;
        instance = foregroundTracker;
    }

    @Override
    public final void setForeground(boolean z) {
        // Only a background-to-foreground change counts; repeated true calls, or moving to
        // background, just update the flag.
        if (!this.isForeground && z) {
            Date date = new Date();
            Date date2 = this.lastActivityDate;
            // The date must move forward: if the clock reads earlier than the stored date, the
            // stored date is kept and no session is told.
            if (date2 == null || date.after(date2)) {
                this.lastActivityDate = date;
                // The flag is false by default, so no session is told until it is set.
                if (this.notifyActiveSessions) {
                    Iterator it = Collections.unmodifiableCollection(PlanEntry.instance.activeSessions).iterator();
                    // Each session receives its own clone, so no session shares the stored Date.
                    while (it.hasNext()) {
                        ((AdSession) it.next()).statePublisher.updateLastActivity(this.lastActivityDate != null ? (Date) this.lastActivityDate.clone() : null);
                    }
                }
            }
        }
        this.isForeground = z;
    }
}
