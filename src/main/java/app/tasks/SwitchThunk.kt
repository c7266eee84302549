/*
 * Wraps one target object and an integer selector as a Kotlin function value, so code holding only
 * a `() -> Any?` can run one of a fixed set of actions later. Each invoke casts target to the type
 * its kind expects. It then returns a value (the target itself, a system service, a callable's
 * result, a fragment flag), or performs a view side effect and returns Unit, or inflates an
 * activity layout and returns a binding for it. The inflating branches share one pattern: inflate
 * with no parent, look up required children by ID in a fixed order while recording the current ID,
 * and throw a NullPointerException naming the first absent one. Nothing is cached between calls,
 * and a kind with no branch throws IllegalStateException.
 */
package app.tasks

import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.os.Build
import android.view.View
import android.view.ViewParent
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import androidx.viewbinding.ViewBindings
import app.core.BannerBinding

import bindings.ActivityAddTimezoneBinding
import databinding.CountryDetailsBinding
import bindings.ActivityCountryInformationBinding
import app.binding.RatingDialogBinding as ActivityFeedbackBinding
import app.binding.ToolbarContainerBinding as ActivityLevelMeterInfoBinding
import bindings.ActivityNearbyPlacesBinding
import bindings.ActivityOxygenLevelScreenBinding
import app.binding.ActivityViewImageBinding
import app.binding.ParkingListBinding2 as ListScreenBinding
import app.binding.SearchToolbarBinding as ToolbarBinding


import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView



import de.hdodenhof.circleimageview.CircleImageView




import java.util.HashSet
import java.util.concurrent.Callable


import kotlin.coroutines.resume

import androidx.viewbinding.ViewBinding
import widgets.BindingRef

import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.services.SpeedometerService
import obraro.liveearthcam.livestreetview.ui.activities.FeedbackActivity
import obraro.liveearthcam.livestreetview.ui.activities.LevelMeterInfo
import obraro.liveearthcam.livestreetview.ui.activities.MyLocationsActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AddTimezoneActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryDetailsActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryInformationActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlacesActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.OxygenLevelActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingListActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ViewImageActivity
import obraro.liveearthcam.livestreetview.utils.MyCustomRatingBar
import obraro.liveearthcam.livestreetview.utils.OxygenMeterView






/**
 * A single zero-argument action; [kind] selects which action runs on [target].
 */
class SwitchThunk(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {

    /**
     * Dispatches on kind in one when expression, and every matched branch first casts target to a
     * non-null type. A null or wrongly typed target therefore fails with a cast exception before
     * any work starts. The inflating branches hand back their binding through a non-local return
     * from the inline run block, not through the when's value.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // No call is made on the object; this branch only checks at invoke time that target is
            // a non-null ViewParent and returns it unchanged.
            0 -> target as ViewParent
            6 -> {
                val service = target as SpeedometerService
                // getSystemService with a Class argument is the Context overload added in API 23.
                // It returns null when no such service exists, and that null is passed back to the
                // caller as the result.
                service.getSystemService(NotificationManager::class.java)
            }
            9 -> {
                (target as Runnable).run()
                Unit
            }
            // Whatever call() produces is returned, null included. Any exception it throws leaves
            // invoke unchanged, since Kotlin does not make checked exceptions be caught here.
            10 -> (target as Callable<*>).call()
            12 -> {
                // The root must be a MaterialCardView; a banner whose root is another view type
                // throws ClassCastException here before its visibility is touched.
                val root: View = (target as BannerBinding).root as MaterialCardView
                // 8 is View.GONE, so the card is hidden and also takes no space in its parent's
                // layout.
                root.setVisibility(8)
                Unit
            }
            13 -> {
                val frameLayout = target as FrameLayout
                // Children are removed before the container is hidden, leaving it both empty and
                // gone; a second call finds nothing to remove and leaves the same state.
                frameLayout.removeAllViews()
                frameLayout.setVisibility(8)
                Unit
            }
            14 -> {
                val activity = target as FeedbackActivity
                // Inflated with a null parent and attachToRoot false, so the tree stands alone and
                // is not added to the activity here; whoever receives the binding decides where
                // its root goes.
                val view = activity.layoutInflater.inflate(R.layout.activity_feedback, null, false)
                // missingId is always set to the ID of the lookup about to run, so when that
                // lookup returns null the throw after the block names exactly that view; it starts
                // at the first ID in the chain.
                var missingId = R.id.btnSubmit
                // Each `?: return@lookup` leaves only this run block and falls through to the
                // throw, while the bare `return` at the end returns from invoke itself, which
                // Kotlin allows because run is inline.
                run lookup@{
                    // The nullable cast `as MaterialButton?` turns an absent view into null and so
                    // into the missing-view message; a view that exists but has another type
                    // throws ClassCastException instead.
                    val button = ViewBindings.findChildViewById(view, R.id.btnSubmit) as MaterialButton? ?: return@lookup
                    missingId = R.id.cvComments
                    // The card is fetched only to require that it exists; its absence still aborts
                    // the whole binding even though it is not kept.
                    ViewBindings.findChildViewById(view, R.id.cvComments) as MaterialCardView? ?: return@lookup
                    missingId = R.id.etComments
                    val comments = ViewBindings.findChildViewById(view, R.id.etComments) as EditText? ?: return@lookup
                    missingId = R.id.ivBack
                    val back = ViewBindings.findChildViewById(view, R.id.ivBack) as ImageView? ?: return@lookup
                    missingId = R.id.progressBarLayout
                    val progressView = ViewBindings.findChildViewById(view, R.id.progressBarLayout) ?: return@lookup
                    // The view found under progressBarLayout is cast directly to ProgressBar with
                    // a non-null cast and handed to BindingRef twice, as the plain view and as the
                    // typed progress bar.
                    val progress = BindingRef(progressView, progressView as ProgressBar)
                    missingId = R.id.ratingBar
                    val ratingBar = ViewBindings.findChildViewById(view, R.id.ratingBar) as MyCustomRatingBar? ?: return@lookup
                    missingId = R.id.rvOptions
                    val options = ViewBindings.findChildViewById(view, R.id.rvOptions) as RecyclerView? ?: return@lookup
                    missingId = R.id.tvRateYourExpLabel
                    ViewBindings.findChildViewById(view, R.id.tvRateYourExpLabel) as TextView? ?: return@lookup
                    missingId = R.id.tvSuggestionsLabel
                    ViewBindings.findChildViewById(view, R.id.tvSuggestionsLabel) as TextView? ?: return@lookup
                    missingId = R.id.tvTitle
                    ViewBindings.findChildViewById(view, R.id.tvTitle) as TextView? ?: return@lookup
                    missingId = R.id.tvYourCommentsLabel
                    ViewBindings.findChildViewById(view, R.id.tvYourCommentsLabel) as TextView? ?: return@lookup
                    // Seven values reach the binding: root, button, comments, back, progress,
                    // rating bar and options list. The card and the four labels above gate this
                    // point but are not passed on.
                    return ActivityFeedbackBinding(
                        view as ConstraintLayout, button, comments, back, progress, ratingBar, options
                    )
                }
                // Reached only after some lookup returned null. Example: if the layout lacks
                // etComments, the chain finds btnSubmit and cvComments, sets missingId to
                // R.id.etComments, gets null and jumps here, so the message ends with that ID's
                // full resource name from getResourceName.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            15 -> {
                val activity = target as LevelMeterInfo
                // The same inflate-and-verify pattern as the feedback branch, applied to the level
                // meter info layout.
                val view = activity.layoutInflater.inflate(R.layout.activity_level_meter_info, null, false)
                var missingId = R.id.ll_info
                run lookup@{
                    // The info block and the ad and banner views below are only checked for
                    // presence. Removing any of them from the layout makes this branch throw even
                    // though the binding never holds them.
                    ViewBindings.findChildViewById(view, R.id.ll_info) as LinearLayout? ?: return@lookup
                    missingId = R.id.mainUnifiedNative_small_banner
                    ViewBindings.findChildViewById(view, R.id.mainUnifiedNative_small_banner) as NativeAdView? ?: return@lookup
                    missingId = R.id.rv_admob_banner
                    ViewBindings.findChildViewById(view, R.id.rv_admob_banner) as RelativeLayout? ?: return@lookup
                    missingId = R.id.rv_adsContainer
                    ViewBindings.findChildViewById(view, R.id.rv_adsContainer) as RelativeLayout? ?: return@lookup
                    missingId = R.id.small_banner_ad_app_icon
                    ViewBindings.findChildViewById(view, R.id.small_banner_ad_app_icon) as CircleImageView? ?: return@lookup
                    missingId = R.id.small_banner_ad_body
                    ViewBindings.findChildViewById(view, R.id.small_banner_ad_body) as TextView? ?: return@lookup
                    missingId = R.id.small_banner_ad_call_to_action
                    ViewBindings.findChildViewById(view, R.id.small_banner_ad_call_to_action) as Button? ?: return@lookup
                    missingId = R.id.small_banner_ad_headline
                    ViewBindings.findChildViewById(view, R.id.small_banner_ad_headline) as TextView? ?: return@lookup
                    missingId = R.id.small_banner_ad_media
                    ViewBindings.findChildViewById(view, R.id.small_banner_ad_media) as MediaView? ?: return@lookup
                    missingId = R.id.small_banner_textView13
                    ViewBindings.findChildViewById(view, R.id.small_banner_textView13) as TextView? ?: return@lookup
                    missingId = R.id.textView8
                    ViewBindings.findChildViewById(view, R.id.textView8) as TextView? ?: return@lookup
                    missingId = R.id.toolbarIncluded
                    val toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded) ?: return@lookup
                    // The included toolbar is found as a plain View, and ToolbarBinding.bind then
                    // runs its own child lookups inside that subtree. A failure there surfaces
                    // from bind, not from the message below.
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    // The result pairs the root layout with just the toolbar binding.
                    return ActivityLevelMeterInfoBinding(view as ConstraintLayout, toolbar)
                }
                // Example: a layout without textView8 passes the ten earlier lookups, sets
                // missingId to R.id.textView8, and that name appears in the message thrown here.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            16 -> {
                val activity = target as MyLocationsActivity
                // All child lookups are left to the binding's own inflate, using this activity's
                // inflater; kind 25 makes the same call for another activity, so both screens get
                // the same binding type.
                ListScreenBinding.inflate(activity.layoutInflater)
            }
            // The Boolean from isAdded is boxed into the Any? result, so callers must cast it back
            // to read it.
            18 -> (target as Fragment).isAdded
            20 -> {
                val activity = target as AddTimezoneActivity
                val view = activity.layoutInflater.inflate(R.layout.activity_add_timezone, null, false)
                var missingId = R.id.no_result_found_layout
                run lookup@{
                    val noResultView = ViewBindings.findChildViewById(view, R.id.no_result_found_layout) ?: return@lookup
                    // The no-result view is wrapped in a ViewBinding lambda whose getRoot just
                    // returns that view, letting the binding hold it without a dedicated binding
                    // class.
                    val noResult = ViewBinding { noResultView }
                    missingId = R.id.progressBarLayout
                    val progressView = ViewBindings.findChildViewById(view, R.id.progressBarLayout) ?: return@lookup
                    // A non-null cast, unlike the `as X?` lookups, so a progressBarLayout that is
                    // not a ProgressBar throws ClassCastException instead of the missing-view
                    // NullPointerException.
                    val progress = progressView as ProgressBar
                    missingId = R.id.rvList
                    val list = ViewBindings.findChildViewById(view, R.id.rvList) as RecyclerView? ?: return@lookup
                    missingId = R.id.toolbarIncluded
                    val toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded) ?: return@lookup
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    return ActivityAddTimezoneBinding(view as ConstraintLayout, noResult, progress, list, toolbar)
                }
                // Example: with rvList absent, missingId was last set to R.id.rvList after the
                // no-result and progress lookups succeeded, so that ID is reported.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            21 -> {
                val activity = target as CountryDetailsActivity
                // Every listed child of the country details layout is checked in this fixed order
                // before any binding exists, so the first absent ID in this order is the one
                // reported.
                val view = activity.layoutInflater.inflate(R.layout.activity_country_details, null, false)
                var missingId = R.id.cvContent
                run lookup@{
                    ViewBindings.findChildViewById(view, R.id.cvContent) as CardView? ?: return@lookup
                    missingId = R.id.cvFlag
                    ViewBindings.findChildViewById(view, R.id.cvFlag) as CardView? ?: return@lookup
                    missingId = R.id.cvHead
                    ViewBindings.findChildViewById(view, R.id.cvHead) as CardView? ?: return@lookup
                    missingId = R.id.ivFlag
                    val flag = ViewBindings.findChildViewById(view, R.id.ivFlag) as ImageView? ?: return@lookup
                    missingId = R.id.llAbbreviation
                    val abbreviationRow = ViewBindings.findChildViewById(view, R.id.llAbbreviation) as LinearLayout? ?: return@lookup
                    missingId = R.id.llBorders
                    val bordersRow = ViewBindings.findChildViewById(view, R.id.llBorders) as LinearLayout? ?: return@lookup
                    missingId = R.id.llCallingCode
                    val callingCodeRow = ViewBindings.findChildViewById(view, R.id.llCallingCode) as LinearLayout? ?: return@lookup
                    missingId = R.id.llCurrency
                    val currencyRow = ViewBindings.findChildViewById(view, R.id.llCurrency) as LinearLayout? ?: return@lookup
                    missingId = R.id.llDemonym
                    val demonymRow = ViewBindings.findChildViewById(view, R.id.llDemonym) as LinearLayout? ?: return@lookup
                    missingId = R.id.llPopulation
                    val populationRow = ViewBindings.findChildViewById(view, R.id.llPopulation) as LinearLayout? ?: return@lookup
                    missingId = R.id.llRegion
                    val regionRow = ViewBindings.findChildViewById(view, R.id.llRegion) as LinearLayout? ?: return@lookup
                    missingId = R.id.llTimeZone
                    val timeZoneRow = ViewBindings.findChildViewById(view, R.id.llTimeZone) as LinearLayout? ?: return@lookup
                    missingId = R.id.middleView
                    // middleView and the view1 to view4 dividers are looked up as plain View with
                    // no cast, so any view type passes and only absence makes the branch throw.
                    val middleView = ViewBindings.findChildViewById(view, R.id.middleView) ?: return@lookup
                    missingId = R.id.rvBorders
                    val borders = ViewBindings.findChildViewById(view, R.id.rvBorders) as RecyclerView? ?: return@lookup
                    missingId = R.id.toolbarIncluded
                    val toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded) ?: return@lookup
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    missingId = R.id.tvAbbreviation
                    val abbreviation = ViewBindings.findChildViewById(view, R.id.tvAbbreviation) as TextView? ?: return@lookup
                    missingId = R.id.tvAbbreviationLabel
                    ViewBindings.findChildViewById(view, R.id.tvAbbreviationLabel) as TextView? ?: return@lookup
                    missingId = R.id.tvBordersLabel
                    ViewBindings.findChildViewById(view, R.id.tvBordersLabel) as TextView? ?: return@lookup
                    missingId = R.id.tvCallingCode
                    val callingCode = ViewBindings.findChildViewById(view, R.id.tvCallingCode) as TextView? ?: return@lookup
                    missingId = R.id.tvCallingCodeLabel
                    ViewBindings.findChildViewById(view, R.id.tvCallingCodeLabel) as TextView? ?: return@lookup
                    missingId = R.id.tvCapital
                    val capital = ViewBindings.findChildViewById(view, R.id.tvCapital) as TextView? ?: return@lookup
                    missingId = R.id.tvCapitalLabel
                    val capitalLabel = ViewBindings.findChildViewById(view, R.id.tvCapitalLabel) as TextView? ?: return@lookup
                    missingId = R.id.tvCountryName
                    val countryName = ViewBindings.findChildViewById(view, R.id.tvCountryName) as TextView? ?: return@lookup
                    missingId = R.id.tvCurrency
                    val currency = ViewBindings.findChildViewById(view, R.id.tvCurrency) as TextView? ?: return@lookup
                    missingId = R.id.tvCurrencyCode
                    val currencyCode = ViewBindings.findChildViewById(view, R.id.tvCurrencyCode) as TextView? ?: return@lookup
                    missingId = R.id.tvCurrencyLabel
                    ViewBindings.findChildViewById(view, R.id.tvCurrencyLabel) as TextView? ?: return@lookup
                    missingId = R.id.tvDemonym
                    val demonym = ViewBindings.findChildViewById(view, R.id.tvDemonym) as TextView? ?: return@lookup
                    missingId = R.id.tvDemonymLabel
                    ViewBindings.findChildViewById(view, R.id.tvDemonymLabel) as TextView? ?: return@lookup
                    missingId = R.id.tvPopulation
                    val population = ViewBindings.findChildViewById(view, R.id.tvPopulation) as TextView? ?: return@lookup
                    missingId = R.id.tvPopulationLabel
                    ViewBindings.findChildViewById(view, R.id.tvPopulationLabel) as TextView? ?: return@lookup
                    missingId = R.id.tvRegion
                    val region = ViewBindings.findChildViewById(view, R.id.tvRegion) as TextView? ?: return@lookup
                    missingId = R.id.tvRegionLabel
                    ViewBindings.findChildViewById(view, R.id.tvRegionLabel) as TextView? ?: return@lookup
                    missingId = R.id.tvTimeZone
                    val timeZone = ViewBindings.findChildViewById(view, R.id.tvTimeZone) as TextView? ?: return@lookup
                    missingId = R.id.tvTimeZoneLabel
                    ViewBindings.findChildViewById(view, R.id.tvTimeZoneLabel) as TextView? ?: return@lookup
                    missingId = R.id.view1
                    val divider1 = ViewBindings.findChildViewById(view, R.id.view1) ?: return@lookup
                    missingId = R.id.view2
                    val divider2 = ViewBindings.findChildViewById(view, R.id.view2) ?: return@lookup
                    missingId = R.id.view3
                    val divider3 = ViewBindings.findChildViewById(view, R.id.view3) ?: return@lookup
                    missingId = R.id.view4
                    val divider4 = ViewBindings.findChildViewById(view, R.id.view4) ?: return@lookup
                    // The returned binding comes from CountryDetailsBinding.bind on the same
                    // inflated view; the lookups above only decide whether this point is reached
                    // or the branch throws.
                    return CountryDetailsBinding.bind(view)
                }
                // Example: if tvCapital is missing, missingId last became R.id.tvCapital, so the
                // message names it even though the earlier rows such as llRegion were found.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            22 -> {
                // Kinds 20, 22 and 23 run the same four lookups: no-result wrapper, progress bar,
                // rvList and toolbar. Only the layout and the binding class differ, and no code is
                // shared, so a change to one must be copied to the others by hand.
                val activity = target as CountryInformationActivity
                val view = activity.layoutInflater.inflate(R.layout.activity_country_information, null, false)
                var missingId = R.id.no_result_found_layout
                run lookup@{
                    val noResultView = ViewBindings.findChildViewById(view, R.id.no_result_found_layout) ?: return@lookup
                    val noResult = ViewBinding { noResultView }
                    missingId = R.id.progressBarLayout
                    val progressView = ViewBindings.findChildViewById(view, R.id.progressBarLayout) ?: return@lookup
                    val progress = progressView as ProgressBar
                    missingId = R.id.rvList
                    val list = ViewBindings.findChildViewById(view, R.id.rvList) as RecyclerView? ?: return@lookup
                    missingId = R.id.toolbarIncluded
                    val toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded) ?: return@lookup
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    // Constructor arguments follow the lookup order, root first; the root cast to
                    // ConstraintLayout is non-null, so a layout with another root type throws
                    // ClassCastException here after all lookups succeeded.
                    return ActivityCountryInformationBinding(view as ConstraintLayout, noResult, progress, list, toolbar)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            23 -> {
                val activity = target as NearbyPlacesActivity
                val view = activity.layoutInflater.inflate(R.layout.activity_nearby_places, null, false)
                var missingId = R.id.no_result_found_layout
                run lookup@{
                    val noResultView = ViewBindings.findChildViewById(view, R.id.no_result_found_layout) ?: return@lookup
                    val noResult = ViewBinding { noResultView }
                    missingId = R.id.progressBarLayout
                    val progressView = ViewBindings.findChildViewById(view, R.id.progressBarLayout) ?: return@lookup
                    val progress = progressView as ProgressBar
                    missingId = R.id.rvList
                    val list = ViewBindings.findChildViewById(view, R.id.rvList) as RecyclerView? ?: return@lookup
                    missingId = R.id.toolbarIncluded
                    val toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded) ?: return@lookup
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    // As in kinds 20 and 22, the NearbyPlacesBinding receives the wrapped
                    // no-result view, not the raw view.
                    return ActivityNearbyPlacesBinding(view as ConstraintLayout, noResult, progress, list, toolbar)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            24 -> {
                val activity = target as OxygenLevelActivity
                // Both meter and speed containers, ivLocation and tvLocationLabel must exist. Only
                // the details card, meter view, swipe refresh, toolbar and three text views are
                // passed to the binding.
                val view = activity.layoutInflater.inflate(R.layout.activity_oxygen_level_screen, null, false)
                var missingId = R.id.clMeter
                run lookup@{
                    ViewBindings.findChildViewById(view, R.id.clMeter) as ConstraintLayout? ?: return@lookup
                    missingId = R.id.clSpeed
                    ViewBindings.findChildViewById(view, R.id.clSpeed) as ConstraintLayout? ?: return@lookup
                    missingId = R.id.cvDetails1
                    val detailsCard = ViewBindings.findChildViewById(view, R.id.cvDetails1) as CardView? ?: return@lookup
                    missingId = R.id.ivLocation
                    ViewBindings.findChildViewById(view, R.id.ivLocation) as ImageView? ?: return@lookup
                    missingId = R.id.oxygenMeterView
                    val meterView = ViewBindings.findChildViewById(view, R.id.oxygenMeterView) as OxygenMeterView? ?: return@lookup
                    missingId = R.id.swipeRefresh
                    val swipeRefresh = ViewBindings.findChildViewById(view, R.id.swipeRefresh) as SwipeRefreshLayout? ?: return@lookup
                    missingId = R.id.toolbarIncluded
                    val toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded) ?: return@lookup
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    missingId = R.id.tvBasedOnYourGpsLabel
                    val gpsLabel = ViewBindings.findChildViewById(view, R.id.tvBasedOnYourGpsLabel) as TextView? ?: return@lookup
                    missingId = R.id.tvLevel
                    val level = ViewBindings.findChildViewById(view, R.id.tvLevel) as TextView? ?: return@lookup
                    missingId = R.id.tvLocation
                    val location = ViewBindings.findChildViewById(view, R.id.tvLocation) as TextView? ?: return@lookup
                    missingId = R.id.tvLocationLabel
                    ViewBindings.findChildViewById(view, R.id.tvLocationLabel) as TextView? ?: return@lookup
                    // Argument order here must match the binding's constructor: root, details
                    // card, meter view, swipe refresh, toolbar, then the GPS label, level and
                    // location text views.
                    return ActivityOxygenLevelScreenBinding(
                        view as ConstraintLayout, detailsCard, meterView,
                        swipeRefresh, toolbar, gpsLabel, level, location
                    )
                }
                // Example: a layout lacking oxygenMeterView fails after the two containers, the
                // details card and ivLocation are found, and R.id.oxygenMeterView is named.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            25 -> {
                val activity = target as ParkingListActivity
                // The same inflate as kind 16, here taking the parking list activity's inflater.
                ListScreenBinding.inflate(activity.layoutInflater)
            }
            26 -> {
                val activity = target as ViewImageActivity
                // Inflated unattached like the other branches; every view of the image screen is
                // checked in order before the binding is returned.
                val view = activity.layoutInflater.inflate(R.layout.activity_view_image, null, false)
                var missingId = R.id.cl_toolbar
                run lookup@{
                    val toolbarLayout = ViewBindings.findChildViewById(view, R.id.cl_toolbar) as ConstraintLayout? ?: return@lookup
                    missingId = R.id.cvDetails1
                    val detailsCard = ViewBindings.findChildViewById(view, R.id.cvDetails1) as CardView? ?: return@lookup
                    missingId = R.id.ivBack
                    val back = ViewBindings.findChildViewById(view, R.id.ivBack) as ImageView? ?: return@lookup
                    missingId = R.id.ivDelete
                    val delete = ViewBindings.findChildViewById(view, R.id.ivDelete) as ImageView? ?: return@lookup
                    missingId = R.id.ivImage
                    val image = ViewBindings.findChildViewById(view, R.id.ivImage) as ImageView? ?: return@lookup
                    missingId = R.id.ivLocation
                    ViewBindings.findChildViewById(view, R.id.ivLocation) as ImageView? ?: return@lookup
                    missingId = R.id.ivRotate
                    val rotate = ViewBindings.findChildViewById(view, R.id.ivRotate) as ImageView? ?: return@lookup
                    missingId = R.id.ivShare
                    val share = ViewBindings.findChildViewById(view, R.id.ivShare) as ImageView? ?: return@lookup
                    missingId = R.id.progressbarLayout
                    // This layout uses the ID progressbarLayout with a lowercase b, a different
                    // resource from the progressBarLayout looked up by the other branches.
                    val progressView = ViewBindings.findChildViewById(view, R.id.progressbarLayout) ?: return@lookup
                    // As in the feedback branch, the progress view is cast with a non-null cast
                    // and wrapped together with itself in a BindingRef.
                    val progress = BindingRef(progressView, progressView as ProgressBar)
                    missingId = R.id.tvDate
                    val date = ViewBindings.findChildViewById(view, R.id.tvDate) as TextView? ?: return@lookup
                    missingId = R.id.tvLocation
                    val location = ViewBindings.findChildViewById(view, R.id.tvLocation) as TextView? ?: return@lookup
                    missingId = R.id.tvLocationLabel
                    ViewBindings.findChildViewById(view, R.id.tvLocationLabel) as TextView? ?: return@lookup
                    missingId = R.id.tvTitle
                    val title = ViewBindings.findChildViewById(view, R.id.tvTitle) as TextView? ?: return@lookup
                    // The binding is built by ActivityViewImageBinding.bind on the root cast to
                    // ConstraintLayout; the lookups above decide only whether bind is reached.
                    return ActivityViewImageBinding.bind(view as ConstraintLayout)
                }
                // Example: if ivShare is absent, the chain finds cl_toolbar through ivRotate, sets
                // missingId to R.id.ivShare, and that name is thrown here.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> throw IllegalStateException("kind $kind")
        }
    }
}
