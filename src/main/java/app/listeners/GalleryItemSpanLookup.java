/*
 * Returns a span count of 1, 2 or 3 for an adapter position. The mode given at construction picks
 * the rule, and the item's view type is read from the adapter held by the host activity.
 */
package app.listeners;

import adapters.CountryAdapter;
import adapters.GalleryImageAdapter;
import obraro.liveearthcam.livestreetview.ui.activities.BaseActivity;
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryInformationActivity;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity;

public final class GalleryItemSpanLookup extends androidx.compose.ui.platform.b_2 {
    public final BaseActivity host;
    public final int mode;

    /**
     * mode decides which activity type host is cast to in m, so the pair must match: 0 for
     * LiveYoutubePlayer, 1 for CountryInformationActivity, anything else for
     * GPSCamGalleryActivity. A mismatch throws ClassCastException.
     */
    public GalleryItemSpanLookup(BaseActivity host, int mode) {
        super(1);
        this.mode = mode;
        this.host = host;
    }

    // Span count for the item at the given position, depending on the host screen
    @Override
    public final int m(int position) {
        Integer viewType;
        switch (mode) {
            case 0: {
                ((LiveYoutubePlayer) host).adapter.getItemViewType(position);
                return 1;
            }
            case 1: {
                CountryAdapter adapter = ((CountryInformationActivity)  host).adapter;
                if (adapter != null) {
                    viewType = adapter.getItemViewType(position);
                } else {
                    viewType = null;
                }
                // View types 1 and 2 span 2, so type 2 gives 2; any other type, or a null adapter,
                // gives 1.
                return (viewType == null || viewType.intValue() != 1)
                        && (viewType == null || viewType.intValue() != 2)
                        ? 1 : 2;
            }
            default: {
                GalleryImageAdapter adapter = ((GPSCamGalleryActivity)  host).adapter;
                // Only view type 1 spans 3; a null adapter or any other type gives 1.
                if (adapter == null || adapter.getItemViewType(position) != 1) {
                    return 1;
                }
                return 3;
            }

        }
    }
}
