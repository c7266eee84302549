/*
 * Gives the meet-in-the-middle screen its own names for views that ParkingFormBinding exposes
 * under generic ones. Each is an extension property that returns the underlying field, so no view
 * is looked up here and a name always reaches the same view as its target. Some names share a
 * target: etDestination and etPersonBLocation are both secondInput, resultsA and secondaryList are
 * both firstList, and resultsB and primaryList are both secondList, so setting one alias changes
 * what the other shows. adLayout and bottomLayout build a new wrapper on every read.
 */
package app.binding

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

/*
 * The meet-in-the-middle screen's names for the views of its binding (ParkingFormBinding, built by
 * MeetMiddleActionRunner from R.layout.activity_meet_middle) and of its toolbar.
 */
val ParkingFormBinding.pbMap: FrameLayout get() = frameLayout
val ParkingFormBinding.etOrigin: EditText get() = firstInput
val ParkingFormBinding.etDestination: EditText get() = secondInput
/**
 * The same EditText as etDestination; the screen reaches the second input under either name.
 */
val ParkingFormBinding.etPersonBLocation: EditText get() = secondInput
val ParkingFormBinding.ibMapType: CardView get() = thirdCard
val ParkingFormBinding.tvMapDescription: ImageView get() = secondImage
val ParkingFormBinding.btnCurrentLocation: CardView get() = firstCard
val ParkingFormBinding.btnSetRoute: MaterialButton get() = button
val ParkingFormBinding.ibClearMap: ImageView get() = firstImage
val ParkingFormBinding.cvPoints: CardView get() = secondCard
val ParkingFormBinding.pbLoadingPoint: ProgressBar get() = progressBar
val ParkingFormBinding.mainFragment: ConstraintLayout get() = innerLayout
val ParkingFormBinding.mapHint: View get() = secondView
/** Person A's search results. */
val ParkingFormBinding.resultsA: RecyclerView get() = firstList
/**
 * The same list as resultsA.
 */
val ParkingFormBinding.secondaryList: RecyclerView get() = firstList
/** Person B's search results. */
val ParkingFormBinding.resultsB: RecyclerView get() = secondList
/**
 * The same list as resultsB.
 */
val ParkingFormBinding.primaryList: RecyclerView get() = secondList
/**
 * Creates a new AdSlot on each read and casts the banner's root to FrameLayout, so that root must
 * be a FrameLayout.
 */
val ParkingFormBinding.adLayout: AdSlot get() = AdSlot(banner.root as FrameLayout)
/** The lower part of the screen (the action button), hidden while the keyboard is open. */
val ParkingFormBinding.bottomLayout: BottomSlot get() = BottomSlot(button)

/**
 * Wraps the banner's container under the name flBanner and holds no other state.
 */
class AdSlot(val flBanner: FrameLayout)

/**
 * Wraps a single view under the name root; bottomLayout puts the action button in it.
 */
class BottomSlot(val root: View)

/**
 * Typed Any, so callers must cast it before using it as a text view.
 */
val SearchToolbarBinding.tvTitle: Any get() = titleText
val SearchToolbarBinding.ivBack: View get() = backButton
val SearchToolbarBinding.ivCancel: View get() = deleteButton
