/*
 * Receives DataStatus values from a flow for GpsCamActivity and keeps its gallery thumbnail in
 * step. Only GalleryImages statuses are acted on, and every other status passes through without
 * effect.
 */
package app.callbacks;

import android.net.Uri;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GpsCamActivity;

public final class GalleryImagesCollector implements FlowCollector {
    public final GpsCamActivity activity;

    public GalleryImagesCollector(GpsCamActivity gpsCamActivity) {
        this.activity = gpsCamActivity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        DataStatus dataStatus = (DataStatus) obj;
        if (dataStatus instanceof DataStatus.GalleryImages) {
            ArrayList images = ((DataStatus.GalleryImages) dataStatus).getData();
            // For a list of three images, the URI at index 0 is loaded; an empty list passes null
            // to loadThumbnail instead.
            if (images.size() > 0) {
                Uri uri = ((GalleryImageModel) images.get(0)).getImageUri();
                GpsCamActivity.loadThumbnail(this.activity, uri);
            } else {
                GpsCamActivity.loadThumbnail(this.activity, (Uri) null);
            }
        }

        return kotlin.Unit.INSTANCE;
    }

}
