/*
 * Watches the two location search fields of MeetMiddleActivity, with type 0 for point A and any
 * other value for point B. Only afterTextChanged acts. It first cancels both route jobs held by
 * the activity, so no earlier search or route finishes after the text has changed. Cleared text
 * then drops that point and the route, returns navigation to IDLE and refreshes views, markers and
 * button. Other text starts a new search whose job is stored in pendingRouteJob, where the next
 * edit to either field can cancel it.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;


import kotlinx.coroutines.Job;
import app.listeners.LoadState;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity;

public final class MeetMiddleSearchWatcher implements TextWatcher {
    /**
     * 0 drives point A. Every other value drives point B through the default branch.
     */
    public final int type;
    public final MeetMiddleActivity activity;

    public MeetMiddleSearchWatcher(MeetMiddleActivity meetMiddleActivity, int type) {
      this.type = type;
      this.activity = meetMiddleActivity;
   }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
      switch (this.type) {
         case 0:
            break;
         case 1:
            break;
      }
   }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      switch (this.type) {
         case 0:
            break;
         case 1:
            break;
      }
   }

    @Override
    public final void afterTextChanged(Editable editable) {
        MeetMiddleActivity activity = this.activity;
        switch (this.type) {
            case 0: {
                // Jobs are cancelled before the new state is set, so a cancelled search cannot
                // overwrite the point or route chosen next.
                Job secondaryRouteJob = activity.secondaryRouteJob;
                if (secondaryRouteJob != null) {
                    secondaryRouteJob.cancel(null);
                }

                Job pendingRouteJob = activity.pendingRouteJob;
                if (pendingRouteJob != null) {
                    pendingRouteJob.cancel(null);
                }

                // Cleared text resets point A; otherwise a new search is started
                if (editable != null && editable.length() == 0) {
                    // Clearing a field whose point is already null does nothing beyond the
                    // cancellation above.
                    if (activity.pointA != null) {
                        activity.pointA = null;
                        activity.route = null;
                        activity.navigationState = LoadState.IDLE;
                        activity.onSetupViews();
                        // Markers are refreshed only once the map exists. Before that, only the
                        // views and the button are updated.
                        if (activity.mMap != null) {
                            int zeroState = MeetMiddleActivity.ZERO_STATE;
                            activity.updateMarkers(null);
                        }
                        activity.updateButtonState();
                    }
                } else {
                    // A null editable also reaches this branch, because only non-null empty text
                    // counts as cleared, so a search is launched for null as well. The stored job
                    // replaces whatever pendingRouteJob held, after that job was cancelled above.
                    activity.pendingRouteJob = activity.launchSearch(editable, 0);
                }
                return;
            }
            // Mirrors case 0 for point B. It passes index 1 to launchSearch and shares the same
            // pendingRouteJob slot, so typing in one field cancels a search still running for the
            // other.
            default: {
                Job secondaryRouteJob = activity.secondaryRouteJob;
                if (secondaryRouteJob != null) {
                    secondaryRouteJob.cancel(null);
                }

                Job pendingRouteJob = activity.pendingRouteJob;
                if (pendingRouteJob != null) {
                    pendingRouteJob.cancel(null);
                }

                // Cleared text resets point B; otherwise a new search is started
                if (editable != null && editable.length() == 0) {
                    if (activity.pointB != null) {
                        activity.pointB = null;
                        activity.route = null;
                        activity.navigationState = LoadState.IDLE;
                        activity.onSetupViews();
                        if (activity.mMap != null) {
                            int zeroState = MeetMiddleActivity.ZERO_STATE;
                            activity.updateMarkers(null);
                        }
                        activity.updateButtonState();
                    }
                } else {
                    activity.pendingRouteJob = activity.launchSearch(editable, 1);
                }
                return;
            }
        }
    }

   private final void notifyBeforeChange(int start, int count, int after, CharSequence text) {
   }

   private final void notifyRemoved(int start, int count, int after, CharSequence text) {
   }

   private final void notifyInserted(int start, int count, int after, CharSequence text) {
   }

   private final void notifyReplaced(int start, int count, int after, CharSequence text) {
   }
}
