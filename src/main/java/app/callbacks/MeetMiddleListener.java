/*
 * Implements MeetListener by only keeping the MeetMiddleActivity it was built with; it declares no
 * methods of its own.
 */
package app.callbacks;

import app.ui.MeetListener;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity;

public final class MeetMiddleListener implements MeetListener {
    public final MeetMiddleActivity activity;

    public MeetMiddleListener(MeetMiddleActivity activity) {
        this.activity = activity;
    }

}
