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


import com.bumptech.glide.d_2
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
     * Runs the action chosen by kind against target and returns its result, or Unit where the
     * action has none. Target must be of the type that branch casts to, or a ClassCastException is
     * thrown. Kinds 0 to 28 are listed; every other value falls through to the last branch.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> target as ViewParent
            6 -> {
                val service = target as SpeedometerService
                service.getSystemService(NotificationManager::class.java)
            }
            9 -> {
                (target as Runnable).run()
                Unit
            }
            10 -> (target as Callable<*>).call()
            12 -> {
                val root: View = (target as BannerBinding).root as MaterialCardView
                // The value 8 is View.GONE, so the card also takes no layout space.
                root.setVisibility(8)
                Unit
            }
            13 -> {
                val frameLayout = target as FrameLayout
                // The children are removed before the container is hidden, so the views are
                // released rather than just concealed.
                frameLayout.removeAllViews()
                frameLayout.setVisibility(8)
                Unit
            }
            14 -> {
                val activity = target as FeedbackActivity
                // The view is inflated with no parent and not attached, so the binding's root
                // stands alone until the caller sets it.
                val view = activity.layoutInflater.inflate(R.layout.activity_feedback, null, false)
                // missingId always holds the id being looked up right now. When a lookup returns
                // null, the exception below names exactly that view.
                var missingId = R.id.btnSubmit
                run lookup@{
                    val button = d_2.j(R.id.btnSubmit, view) as MaterialButton? ?: return@lookup
                    missingId = R.id.cvComments
                    d_2.j(R.id.cvComments, view) as MaterialCardView? ?: return@lookup
                    missingId = R.id.etComments
                    val comments = d_2.j(R.id.etComments, view) as EditText? ?: return@lookup
                    missingId = R.id.ivBack
                    val back = d_2.j(R.id.ivBack, view) as ImageView? ?: return@lookup
                    missingId = R.id.progressBarLayout
                    // The progress layout is looked up untyped and then cast to ProgressBar, so a
                    // view of a different type throws ClassCastException rather than the
                    // missing-view error.
                    val progressView = d_2.j(R.id.progressBarLayout, view) ?: return@lookup
                    val progress = BindingRef(progressView, progressView as ProgressBar)
                    missingId = R.id.ratingBar
                    val ratingBar = d_2.j(R.id.ratingBar, view) as MyCustomRatingBar? ?: return@lookup
                    missingId = R.id.rvOptions
                    val options = d_2.j(R.id.rvOptions, view) as RecyclerView? ?: return@lookup
                    missingId = R.id.tvRateYourExpLabel
                    // Some views are looked up only to require that they exist; they are not
                    // passed to the binding.
                    d_2.j(R.id.tvRateYourExpLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvSuggestionsLabel
                    d_2.j(R.id.tvSuggestionsLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvTitle
                    d_2.j(R.id.tvTitle, view) as TextView? ?: return@lookup
                    missingId = R.id.tvYourCommentsLabel
                    d_2.j(R.id.tvYourCommentsLabel, view) as TextView? ?: return@lookup
                    return ActivityFeedbackBinding(
                        view as ConstraintLayout, button, comments, back, progress, ratingBar, options
                    )
                }
                // This is reached only when a lookup returned null, because every complete path
                // returns from invoke inside the block.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            15 -> {
                val activity = target as LevelMeterInfo
                val view = activity.layoutInflater.inflate(R.layout.activity_level_meter_info, null, false)
                // This uses the same lookup-or-throw pattern as the feedback screen. Every ad view
                // is required, but only the root and toolbar go into the binding.
                var missingId = R.id.ll_info
                run lookup@{
                    d_2.j(R.id.ll_info, view) as LinearLayout? ?: return@lookup
                    missingId = R.id.mainUnifiedNative_small_banner
                    d_2.j(R.id.mainUnifiedNative_small_banner, view) as NativeAdView? ?: return@lookup
                    missingId = R.id.rv_admob_banner
                    d_2.j(R.id.rv_admob_banner, view) as RelativeLayout? ?: return@lookup
                    missingId = R.id.rv_adsContainer
                    d_2.j(R.id.rv_adsContainer, view) as RelativeLayout? ?: return@lookup
                    missingId = R.id.small_banner_ad_app_icon
                    d_2.j(R.id.small_banner_ad_app_icon, view) as CircleImageView? ?: return@lookup
                    missingId = R.id.small_banner_ad_body
                    d_2.j(R.id.small_banner_ad_body, view) as TextView? ?: return@lookup
                    missingId = R.id.small_banner_ad_call_to_action
                    d_2.j(R.id.small_banner_ad_call_to_action, view) as Button? ?: return@lookup
                    missingId = R.id.small_banner_ad_headline
                    d_2.j(R.id.small_banner_ad_headline, view) as TextView? ?: return@lookup
                    missingId = R.id.small_banner_ad_media
                    d_2.j(R.id.small_banner_ad_media, view) as MediaView? ?: return@lookup
                    missingId = R.id.small_banner_textView13
                    d_2.j(R.id.small_banner_textView13, view) as TextView? ?: return@lookup
                    missingId = R.id.textView8
                    d_2.j(R.id.textView8, view) as TextView? ?: return@lookup
                    missingId = R.id.toolbarIncluded
                    val toolbarView = d_2.j(R.id.toolbarIncluded, view) ?: return@lookup
                    // The included toolbar is bound as its own nested binding from the found view.
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    return ActivityLevelMeterInfoBinding(view as ConstraintLayout, toolbar)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            16 -> {
                val activity = target as MyLocationsActivity
                ListScreenBinding.inflate(activity.layoutInflater)
            }
            18 -> (target as Fragment).isAdded
            20 -> {
                val activity = target as AddTimezoneActivity
                val view = activity.layoutInflater.inflate(R.layout.activity_add_timezone, null, false)
                // The first id that is missing, in this order, is the one reported.
                var missingId = R.id.no_result_found_layout
                run lookup@{
                    val noResultView = d_2.j(R.id.no_result_found_layout, view) ?: return@lookup
                    val noResult = ViewBinding { noResultView }
                    missingId = R.id.progressBarLayout
                    val progressView = d_2.j(R.id.progressBarLayout, view) ?: return@lookup
                    val progress = progressView as ProgressBar
                    missingId = R.id.rvList
                    val list = d_2.j(R.id.rvList, view) as RecyclerView? ?: return@lookup
                    missingId = R.id.toolbarIncluded
                    val toolbarView = d_2.j(R.id.toolbarIncluded, view) ?: return@lookup
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    return ActivityAddTimezoneBinding(view as ConstraintLayout, noResult, progress, list, toolbar)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            21 -> {
                val activity = target as CountryDetailsActivity
                val view = activity.layoutInflater.inflate(R.layout.activity_country_details, null, false)
                // The required views are checked in a fixed order, and the first absent one is
                // named in the exception. The card and label views are checked here but not kept.
                var missingId = R.id.cvContent
                run lookup@{
                    d_2.j(R.id.cvContent, view) as CardView? ?: return@lookup
                    missingId = R.id.cvFlag
                    d_2.j(R.id.cvFlag, view) as CardView? ?: return@lookup
                    missingId = R.id.cvHead
                    d_2.j(R.id.cvHead, view) as CardView? ?: return@lookup
                    missingId = R.id.ivFlag
                    val flag = d_2.j(R.id.ivFlag, view) as ImageView? ?: return@lookup
                    missingId = R.id.llAbbreviation
                    val abbreviationRow = d_2.j(R.id.llAbbreviation, view) as LinearLayout? ?: return@lookup
                    missingId = R.id.llBorders
                    val bordersRow = d_2.j(R.id.llBorders, view) as LinearLayout? ?: return@lookup
                    missingId = R.id.llCallingCode
                    val callingCodeRow = d_2.j(R.id.llCallingCode, view) as LinearLayout? ?: return@lookup
                    missingId = R.id.llCurrency
                    val currencyRow = d_2.j(R.id.llCurrency, view) as LinearLayout? ?: return@lookup
                    missingId = R.id.llDemonym
                    val demonymRow = d_2.j(R.id.llDemonym, view) as LinearLayout? ?: return@lookup
                    missingId = R.id.llPopulation
                    val populationRow = d_2.j(R.id.llPopulation, view) as LinearLayout? ?: return@lookup
                    missingId = R.id.llRegion
                    val regionRow = d_2.j(R.id.llRegion, view) as LinearLayout? ?: return@lookup
                    missingId = R.id.llTimeZone
                    val timeZoneRow = d_2.j(R.id.llTimeZone, view) as LinearLayout? ?: return@lookup
                    missingId = R.id.middleView
                    // middleView and the view1 to view4 dividers are taken as plain View, with no
                    // type check.
                    val middleView = d_2.j(R.id.middleView, view) ?: return@lookup
                    missingId = R.id.rvBorders
                    val borders = d_2.j(R.id.rvBorders, view) as RecyclerView? ?: return@lookup
                    missingId = R.id.toolbarIncluded
                    val toolbarView = d_2.j(R.id.toolbarIncluded, view) ?: return@lookup
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    missingId = R.id.tvAbbreviation
                    val abbreviation = d_2.j(R.id.tvAbbreviation, view) as TextView? ?: return@lookup
                    missingId = R.id.tvAbbreviationLabel
                    d_2.j(R.id.tvAbbreviationLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvBordersLabel
                    d_2.j(R.id.tvBordersLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvCallingCode
                    val callingCode = d_2.j(R.id.tvCallingCode, view) as TextView? ?: return@lookup
                    missingId = R.id.tvCallingCodeLabel
                    d_2.j(R.id.tvCallingCodeLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvCapital
                    val capital = d_2.j(R.id.tvCapital, view) as TextView? ?: return@lookup
                    missingId = R.id.tvCapitalLabel
                    val capitalLabel = d_2.j(R.id.tvCapitalLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvCountryName
                    val countryName = d_2.j(R.id.tvCountryName, view) as TextView? ?: return@lookup
                    missingId = R.id.tvCurrency
                    val currency = d_2.j(R.id.tvCurrency, view) as TextView? ?: return@lookup
                    missingId = R.id.tvCurrencyCode
                    val currencyCode = d_2.j(R.id.tvCurrencyCode, view) as TextView? ?: return@lookup
                    missingId = R.id.tvCurrencyLabel
                    d_2.j(R.id.tvCurrencyLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvDemonym
                    val demonym = d_2.j(R.id.tvDemonym, view) as TextView? ?: return@lookup
                    missingId = R.id.tvDemonymLabel
                    d_2.j(R.id.tvDemonymLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvPopulation
                    val population = d_2.j(R.id.tvPopulation, view) as TextView? ?: return@lookup
                    missingId = R.id.tvPopulationLabel
                    d_2.j(R.id.tvPopulationLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvRegion
                    val region = d_2.j(R.id.tvRegion, view) as TextView? ?: return@lookup
                    missingId = R.id.tvRegionLabel
                    d_2.j(R.id.tvRegionLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvTimeZone
                    val timeZone = d_2.j(R.id.tvTimeZone, view) as TextView? ?: return@lookup
                    missingId = R.id.tvTimeZoneLabel
                    d_2.j(R.id.tvTimeZoneLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.view1
                    val divider1 = d_2.j(R.id.view1, view) ?: return@lookup
                    missingId = R.id.view2
                    val divider2 = d_2.j(R.id.view2, view) ?: return@lookup
                    missingId = R.id.view3
                    val divider3 = d_2.j(R.id.view3, view) ?: return@lookup
                    missingId = R.id.view4
                    val divider4 = d_2.j(R.id.view4, view) ?: return@lookup
                    return CountryDetailsBinding.bind(view)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            22 -> {
                val activity = target as CountryInformationActivity
                val view = activity.layoutInflater.inflate(R.layout.activity_country_information, null, false)
                var missingId = R.id.no_result_found_layout
                run lookup@{
                    val noResultView = d_2.j(R.id.no_result_found_layout, view) ?: return@lookup
                    val noResult = ViewBinding { noResultView }
                    missingId = R.id.progressBarLayout
                    val progressView = d_2.j(R.id.progressBarLayout, view) ?: return@lookup
                    val progress = progressView as ProgressBar
                    missingId = R.id.rvList
                    val list = d_2.j(R.id.rvList, view) as RecyclerView? ?: return@lookup
                    missingId = R.id.toolbarIncluded
                    val toolbarView = d_2.j(R.id.toolbarIncluded, view) ?: return@lookup
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    return ActivityCountryInformationBinding(view as ConstraintLayout, noResult, progress, list, toolbar)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            23 -> {
                val activity = target as NearbyPlacesActivity
                val view = activity.layoutInflater.inflate(R.layout.activity_nearby_places, null, false)
                var missingId = R.id.no_result_found_layout
                run lookup@{
                    val noResultView = d_2.j(R.id.no_result_found_layout, view) ?: return@lookup
                    val noResult = ViewBinding { noResultView }
                    missingId = R.id.progressBarLayout
                    val progressView = d_2.j(R.id.progressBarLayout, view) ?: return@lookup
                    val progress = progressView as ProgressBar
                    missingId = R.id.rvList
                    val list = d_2.j(R.id.rvList, view) as RecyclerView? ?: return@lookup
                    missingId = R.id.toolbarIncluded
                    val toolbarView = d_2.j(R.id.toolbarIncluded, view) ?: return@lookup
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    return ActivityNearbyPlacesBinding(view as ConstraintLayout, noResult, progress, list, toolbar)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            24 -> {
                val activity = target as OxygenLevelActivity
                val view = activity.layoutInflater.inflate(R.layout.activity_oxygen_level_screen, null, false)
                // Only the first lookup failure is reported. clMeter, clSpeed, ivLocation and
                // tvLocationLabel must exist but are not passed to the binding.
                var missingId = R.id.clMeter
                run lookup@{
                    d_2.j(R.id.clMeter, view) as ConstraintLayout? ?: return@lookup
                    missingId = R.id.clSpeed
                    d_2.j(R.id.clSpeed, view) as ConstraintLayout? ?: return@lookup
                    missingId = R.id.cvDetails1
                    val detailsCard = d_2.j(R.id.cvDetails1, view) as CardView? ?: return@lookup
                    missingId = R.id.ivLocation
                    d_2.j(R.id.ivLocation, view) as ImageView? ?: return@lookup
                    missingId = R.id.oxygenMeterView
                    val meterView = d_2.j(R.id.oxygenMeterView, view) as OxygenMeterView? ?: return@lookup
                    missingId = R.id.swipeRefresh
                    val swipeRefresh = d_2.j(R.id.swipeRefresh, view) as SwipeRefreshLayout? ?: return@lookup
                    missingId = R.id.toolbarIncluded
                    val toolbarView = d_2.j(R.id.toolbarIncluded, view) ?: return@lookup
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    missingId = R.id.tvBasedOnYourGpsLabel
                    val gpsLabel = d_2.j(R.id.tvBasedOnYourGpsLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvLevel
                    val level = d_2.j(R.id.tvLevel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvLocation
                    val location = d_2.j(R.id.tvLocation, view) as TextView? ?: return@lookup
                    missingId = R.id.tvLocationLabel
                    d_2.j(R.id.tvLocationLabel, view) as TextView? ?: return@lookup
                    return ActivityOxygenLevelScreenBinding(
                        view as ConstraintLayout, detailsCard, meterView,
                        swipeRefresh, toolbar, gpsLabel, level, location
                    )
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            25 -> {
                val activity = target as ParkingListActivity
                ListScreenBinding.inflate(activity.layoutInflater)
            }
            26 -> {
                val activity = target as ViewImageActivity
                val view = activity.layoutInflater.inflate(R.layout.activity_view_image, null, false)
                // The progress view here uses the id progressbarLayout, which differs in case from
                // progressBarLayout used by the other screens.
                var missingId = R.id.cl_toolbar
                run lookup@{
                    val toolbarLayout = d_2.j(R.id.cl_toolbar, view) as ConstraintLayout? ?: return@lookup
                    missingId = R.id.cvDetails1
                    val detailsCard = d_2.j(R.id.cvDetails1, view) as CardView? ?: return@lookup
                    missingId = R.id.ivBack
                    val back = d_2.j(R.id.ivBack, view) as ImageView? ?: return@lookup
                    missingId = R.id.ivDelete
                    val delete = d_2.j(R.id.ivDelete, view) as ImageView? ?: return@lookup
                    missingId = R.id.ivImage
                    val image = d_2.j(R.id.ivImage, view) as ImageView? ?: return@lookup
                    missingId = R.id.ivLocation
                    d_2.j(R.id.ivLocation, view) as ImageView? ?: return@lookup
                    missingId = R.id.ivRotate
                    val rotate = d_2.j(R.id.ivRotate, view) as ImageView? ?: return@lookup
                    missingId = R.id.ivShare
                    val share = d_2.j(R.id.ivShare, view) as ImageView? ?: return@lookup
                    missingId = R.id.progressbarLayout
                    val progressView = d_2.j(R.id.progressbarLayout, view) ?: return@lookup
                    val progress = BindingRef(progressView, progressView as ProgressBar)
                    missingId = R.id.tvDate
                    val date = d_2.j(R.id.tvDate, view) as TextView? ?: return@lookup
                    missingId = R.id.tvLocation
                    val location = d_2.j(R.id.tvLocation, view) as TextView? ?: return@lookup
                    missingId = R.id.tvLocationLabel
                    d_2.j(R.id.tvLocationLabel, view) as TextView? ?: return@lookup
                    missingId = R.id.tvTitle
                    val title = d_2.j(R.id.tvTitle, view) as TextView? ?: return@lookup
                    return ActivityViewImageBinding.bind(view as ConstraintLayout)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> throw IllegalStateException("kind $kind")
        }
    }
}
