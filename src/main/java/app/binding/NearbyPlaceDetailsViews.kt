/*
 * Maps the nearby place details screen's view names onto ListBinding's fields as extension
 * properties. The screen's code can use its own names while ListBinding keeps a single set of
 * fields. Each getter reads the field on every access, so nothing is cached.
 */
package app.binding

import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import camera.capture.ActionBarBinding

/*
 * The nearby place details screen's names for the views of its binding (ListBinding, built by
 * NearbyPlaceViewInitializer from R.layout.activity_nearby_place_details).
 */
/** The map card over the list: map area, my-place and zoom cards, the route bar. */
val ListBinding.fftBottomSheet: ActionBarBinding get() = actionBar
val ListBinding.rvNearbyPlaces: RecyclerView get() = recyclerView
/**
 * Returns the same recyclerView as rvNearbyPlaces.
 */
val ListBinding.rvList: RecyclerView get() = recyclerView
val ListBinding.llEmptyPlaceHolder: LinearLayout get() = linearLayout
/**
 * Reaches one level deeper, through bindingRef, for the progress bar.
 */
val ListBinding.pbPlace: ProgressBar get() = bindingRef.progressBar
