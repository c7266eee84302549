/*
 * Builds or runs one of several gallery screen actions, chosen by the mode given at construction,
 * each time invoke is called. Mode 0 inflates the gallery layout and returns a ParkingListBinding,
 * or throws if a required child view is missing. Mode 1 reports whether the view model's item list
 * is empty. Mode 5 starts processing all items and hands back a new provider of this class as the
 * follow-up: mode 6 on API 29, mode 7 otherwise, where mode 7 rescans each item's file path and
 * clears the selection. Other modes refresh or reset the activity's selection, and unknown modes
 * reload the view model's data.
 */
package app.callbacks;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.a1_2;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.Iterator;

import app.binding.ParkingListBinding;
import app.binding.SearchToolbarBinding;
import app.primitives.UnitValue;
import ej.CollectionExtensions;
import ej.CollectionUtils;
import ek.CoroutineLauncher;
import ek.Dispatchers;
import f6.ViewModelScope;
import app.coroutines2.AddAddressJob;
import kk.CoroutineContextHolder;
import kk.IoDispatcher;
import app.ui.ViewUtils;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity;
import app.data.viewmodel.PlaceSearchViewModel;
import sj.Function0;
import ua.BindingRef;

public final class GalleryLazyProvider implements Function0 {
    /**
     * Picks the branch of invoke: values 0 to 8 have their own branches, and any other value
     * reloads data.
     */
    public final int mode;
    public final GPSCamGalleryActivity activity;

    public GalleryLazyProvider(GPSCamGalleryActivity gPSCamGalleryActivity, int i) {
        this.mode = i;
        this.activity = gPSCamGalleryActivity;
    }

    @Override
    public final Object invoke() {
        String resourceName;
        View view;
        int missingId;
        final int i = mode;
        UnitValue unitValue = UnitValue.INSTANCE;
        GPSCamGalleryActivity activity = this.activity;
        switch (i) {
            case 0: {
                int initialState = GPSCamGalleryActivity.INITIAL_STATE;
                // Inflated with a null parent and attachToRoot false, so the returned root is not
                // attached to any hierarchy and the binding built below holds it as its root.
                view = activity.getLayoutInflater().inflate(R.layout.activity_gpscam_gallery, null, false);
                // missingId is set before each lookup so that a null result leaves the failing ID
                // in place for the exception below; for example, if rvList is absent, the break
                // path reports R.id.rvList.
                missingId = R.id.llEmptyPlaceHolder;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llEmptyPlaceHolder);
                if (linearLayout != null) {
                    missingId = R.id.progressBarLayout;
                    View progressView = ViewBindings.findChildViewById(view, R.id.progressBarLayout);
                    if (progressView != null) {
                        // The view at progressBarLayout is cast to ProgressBar; a view of another
                        // type at that ID throws ClassCastException here instead of reporting a
                        // missing view.
                        BindingRef bindingRef = new BindingRef((ProgressBar) progressView, 4);
                        missingId = R.id.rvList;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvList);
                        if (recyclerView != null) {
                            missingId = R.id.toolbarIncluded;
                            View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded);
                            if (toolbarView != null) {
                                SearchToolbarBinding toolbarBinding = SearchToolbarBinding.bind(toolbarView);
                                missingId = R.id.tv_emptytxt1;
                                // Both text views are only checked for presence and are not passed
                                // to the binding.
                                if (((TextView) ViewBindings.findChildViewById(view, R.id.tv_emptytxt1)) != null) {
                                    missingId = R.id.tvPlaceholderText;
                                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tvPlaceholderText)) != null) {
                                        // Reached only when every lookup succeeded; the inflated
                                        // root itself must be a ConstraintLayout or the cast
                                        // fails.
                                        return new ParkingListBinding((ConstraintLayout) view, linearLayout, bindingRef, recyclerView, toolbarBinding);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null, and falls through to the exception
                // after the switch.
                break;
            }
            case 1: {
                int initialState = GPSCamGalleryActivity.INITIAL_STATE;
                // Returns true when the view model's items list has no entries.
                return Boolean.valueOf(activity.getViewModel().items.isEmpty());
            }
            case 2: {
                int initialState = GPSCamGalleryActivity.INITIAL_STATE;
                // The selection UI is updated first; the adapter may not exist yet, in which case
                // only that update happens, otherwise every visible row is rebound.
                activity.updateSelectionUi();
                a1_2 listAdapter = activity.adapter;
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                return unitValue;
            }
            case 3: {
                int initialState = GPSCamGalleryActivity.INITIAL_STATE;
                activity.resetSelection();
                return unitValue;
            }
            case 4: {
                int initialState = GPSCamGalleryActivity.INITIAL_STATE;
                activity.resetSelection();
                return unitValue;
            }
            case 5: {
                int initialState = GPSCamGalleryActivity.INITIAL_STATE;
                // On API level 29 only, the activity processes the items itself, with a mode 6
                // provider that resets the selection.
                if (Build.VERSION.SDK_INT == 29) {
                    activity.processImagesAsync(activity.getViewModel().items, new GalleryLazyProvider(activity, 6));
                } else {
                    PlaceSearchViewModel viewModel = activity.getViewModel();
                    // On every other API level, the mode 7 provider is handed to the background
                    // job, and in that branch it scans the file paths and clears the selection.
                    final GalleryLazyProvider galleryLazyProvider = new GalleryLazyProvider(activity, 7);
                    viewModel.getClass();
                    // The job runs in the view model's coroutine scope on the IO dispatcher, so it
                    // is tied to the view model's lifetime rather than the activity's.
                    ViewModelScope scope = f1_2.e(viewModel);
                    CoroutineContextHolder defaultDispatcher = Dispatchers.DEFAULT;
                    CoroutineLauncher.launch(scope, IoDispatcher.INSTANCE, null, new AddAddressJob(viewModel, galleryLazyProvider, null, 21), 2);
                }
                return unitValue;
            }
            case 6: {
                int initialState = GPSCamGalleryActivity.INITIAL_STATE;
                activity.resetSelection();
                return unitValue;
            }
            case 7: {
                int initialState = GPSCamGalleryActivity.INITIAL_STATE;
                ArrayList items = activity.getViewModel().items;
                // The initial capacity comes from collectionSizeOrDefault, with 10 as the fallback
                // value.
                ArrayList arrayList = new ArrayList(CollectionExtensions.collectionSizeOrDefault(items, 10));
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    // Every element must be a GalleryImageModel; any other type throws
                    // ClassCastException.
                    arrayList.add(((GalleryImageModel) it.next()).getImagePath());
                }
                // The collected paths are scanned first, and only afterwards is the selection
                // reset and then cleared.
                ViewUtils.scanMediaFiles(activity, CollectionUtils.toList(arrayList));
                activity.resetSelection();
                activity.clearSelection();
                return unitValue;
            }
            case 8: {
                int initialState = GPSCamGalleryActivity.INITIAL_STATE;
                activity.resetSelection();
                return unitValue;
            }
            default: {
                int initialState = GPSCamGalleryActivity.INITIAL_STATE;
                // Any mode above 8, or a negative one, lands here and reloads the view model's
                // data.
                activity.getViewModel().loadData();
                return unitValue;
            }
        }
        // getResourceName turns the numeric ID into its resource name for the message, so the
        // error names the missing view.
        resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
