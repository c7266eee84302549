/*
 * Runs an action over a given list of gallery images, chosen by a mode index. Mode 0 processes the
 * list. On API 29 the activity does the work with a GalleryLazyProvider in mode 8, which resets
 * the selection. On other API levels a GalleryCleanupJob is launched on the IO dispatcher in the
 * view model's scope, with a mode 1 task over the same list as its callback. Any non-zero mode
 * collects each image's path, passes the paths to the media scanner and clears the selection.
 */
package app.callbacks;

import android.os.Build;

import androidx.lifecycle.f1_2;

import java.util.ArrayList;
import java.util.List;

import app.primitives.UnitValue;
import ej.CollectionExtensions;
import ej.CollectionUtils;
import ek.CoroutineLauncher;
import ek.Dispatchers;
import f6.ViewModelScope;
import kk.CoroutineContextHolder;
import kk.IoDispatcher;
import app.ui.ViewUtils;
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity;
import app.data.viewmodel.GalleryCleanupJob;
import app.data.viewmodel.PlaceSearchViewModel;
import sj.Function0;

public final class GalleryListTask implements Function0 {
    public final int mode2;
    public final GPSCamGalleryActivity activity;
    /**
     * The images to act on; both branches read it, and the non-zero branch requires each element
     * to be a GalleryImageModel.
     */
    public final List mode1;

    public GalleryListTask(GPSCamGalleryActivity gPSCamGalleryActivity, List list, int modeIndex) {
        this.mode2 = modeIndex;
        this.activity = gPSCamGalleryActivity;
        this.mode1 = list;
    }

    @Override
    public final Object invoke() {
        int i = mode2;
        UnitValue unitValue = UnitValue.INSTANCE;
        List list = mode1;
        GPSCamGalleryActivity activity = this.activity;
        switch (i) {
            case 0: {
                int initialState = GPSCamGalleryActivity.INITIAL_STATE;
                if (Build.VERSION.SDK_INT == 29) {
                    activity.processImagesAsync(list, new GalleryLazyProvider(activity, 8));
                } else {
                    PlaceSearchViewModel viewModel = activity.getViewModel();
                    // The follow-up task shares this task's list, so the paths it scans come from
                    // the same images given to the job.
                    final GalleryListTask galleryListTask = new GalleryListTask(activity, list, 1);
                    viewModel.getClass();
                    ViewModelScope scope = f1_2.e(viewModel);
                    CoroutineContextHolder defaultDispatcher = Dispatchers.DEFAULT;
                    CoroutineLauncher.launch(scope, IoDispatcher.INSTANCE, null, new GalleryCleanupJob(viewModel, galleryListTask, null), 2);
                }
                return unitValue;
            }
            default: {
                int initialState = GPSCamGalleryActivity.INITIAL_STATE;
                // The unchecked cast means a wrong element type fails only when the loop reads
                // that element.
                Iterable<GalleryImageModel> iterable = (Iterable) list;
                ArrayList arrayList = new ArrayList(CollectionExtensions.collectionSizeOrDefault(iterable, 10));
                for (GalleryImageModel galleryImageModel : iterable) {
                    arrayList.add(galleryImageModel.getImagePath());
                }
                // The scan comes before clearSelection, so the selection is still set while the
                // paths are handed over.
                ViewUtils.scanMediaFiles(activity, CollectionUtils.toList(arrayList));
                activity.clearSelection();
                return unitValue;
            }
        }
    }
}
