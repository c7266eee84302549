/*
 * Routes one View click to one of many unrelated actions chosen by switchCode, casting param1 and
 * param2 to whatever types that branch expects. Every cast is unchecked, so arguments that do not
 * match the code throw ClassCastException when the view is clicked, not when the listener is
 * built. The secondary constructor fixes the code at 2 for a purchase launch from a Dashboard.
 * Branches cover search reset, app exit, purchases, feedback option toggling, splash navigation,
 * map type pickers, a gallery popup, adapter item callbacks, dialog callbacks and camera playback.
 * Any code without its own branch falls through to camera playback.
 */
package app.listeners

import android.app.AlertDialog
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.printIt

import kotlinx.coroutines.launch

import app.callbacks.GalleryDialogClickListener

import java.util.ArrayList

import app.binding.ActivityVoiceNavigationBinding
import app.binding.AltitudeBinding
import databinding.ActivityLocationShareBinding as CardsBinding
import databinding.ActivityLiveSatelliteViewBinding as DashboardBinding
import app.binding.FragmentWeatherBinding
import app.binding.ParkingFormBinding
import app.binding.SearchToolbarBinding
import app.binding.SearchViewBinding
import databinding.LayoutParkingActivityBinding as ParkingBinding
import app.binding.PopupMenuBinding
import camera.capture.ActionBarBinding
import app.core.Analytics
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CoroutineScope
import app.ui.disableClickFor
import app.ui.getScreenWidthFraction
import app.ui.hideKeyboard
import app.ui.showToastSafely
import app.brilavio.ui.InappExitUiModel
import app.brilavio.SubscriptionExitUiModel
import app.paywall6.DiscountPopupUiState
import app.banner.BillingViewModel
import app.analytics.PaywallAnalytics
import app.camlist.CategoryViewHolder
import adapters.TimezoneAdapter
import adapters.WorldClockAdapter
import adapters.CountryAdapter
import adapters.LocationsAdapter.DashboardViewHolder
import adapters.LocationsAdapter
import adapters.NearbyPlacesAdapter
import adapters.NearbyPlaceTypesAdapter as NearbyPlaceTypeAdapter
import adapters.LocationMenuClickListener
import ads.DiscountFullscreenBannerDialog
import ads.DiscountFragment
import paywall2.SurfaceFragmentJE
import consent.SplashConsentBinding
import app.binding.tvMapDescription

import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.CamPlay
import obraro.liveearthcam.livestreetview.data.model.CategoryModel
import obraro.liveearthcam.livestreetview.data.model.FeedbackOptionsModel
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.data.model.NearbyPlaceTypeModel
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel
import obraro.liveearthcam.livestreetview.data.model.YoutubePlay
import obraro.liveearthcam.livestreetview.data.model.country.CountryModelItem
import obraro.liveearthcam.livestreetview.data.model.nearby.NearbyPlaceModel
import obraro.liveearthcam.livestreetview.data.response.InfoWindowData
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AltitudeActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveSatelliteViewActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveWeatherActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.VoiceNavigation
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.CamsMap

/**
 * The meaning of param1 and param2 depends entirely on switchCode; in most branches param1 is the
 * owning screen, holder or dialog and param2 is its binding, model or callback.
 */
class SwitchClickListener(val switchCode: Int, val param1: Any?, val param2: Any?) :
    View.OnClickListener {


    /**
     * Builds a code-2 listener with the product details as param1 and the Dashboard as param2.
     */
    constructor(param1: ProductDetails?, param3: CoroutineScope, param2: Dashboard) :
            this(2, param1, param2)

    override fun onClick(v: View) {
        when (switchCode) {
            0 -> {
                // Code 0 resets search: the address list is replaced with an empty one and the
                // result list is hidden before an empty query runs.
                val baseActivityRef = param1 as MapActivityBase
                val binding = param2 as SearchViewBinding
                val searchHandler = baseActivityRef.searchState
                // If searchState is null, the safe call skips this step, but the list is still
                // hidden and the update still runs.
                searchHandler?.addresses = ArrayList<Any?>()
                binding.resultList.visibility = View.GONE
                binding.frame.hideKeyboard()
                // Posting defers the empty-query SearchUpdateTask until the input's message queue
                // runs it, after this click handler has returned.
                binding.searchInput.post {
                    SearchUpdateTask(baseActivityRef, binding, "").run()
                }
            }
            1 -> {
                // Code 1 closes the popup first and then calls exitApp on the Dashboard.
                val popupHolder = param1 as Dialog
                val activityRef = param2 as Dashboard
                popupHolder.dismiss()
                activityRef.exitApp()
            }
            2 -> {
                // Code 2: a null ProductDetails skips the purchase and only shows the Play
                // services toast.
                val details = param1 as ProductDetails?
                val  activity = param2 as Dashboard

                activity.apply {
                    if (details != null) {
                        val myBillingViewModel = this.billingViewModel
                        // launchPurchase reports failure through its Boolean result, and false
                        // shows the generic retry toast; the category is fixed to monthly, and the
                        // already-subscribed message is passed in for the view model to use.
                        val result = myBillingViewModel.launchPurchase(
                            details = details,
                            products = this.products,
                            activity = this,
                            category = "monthly",
                            toastMessage = getString(R.string.you_already_subscribed_more_than_1_package)
                        )
                        if (!result) {
                            showToastSafely(this, getString(R.string.something_went_wrong_please_try_again))
                        }
                    }
                    else {
                        showToastSafely(this, getString(R.string.please_check_your_google_play_services))

                    }

                }
            }
            3 -> {
                // Code 3 toggles a feedback option in the activity's selectedOptions map, which is
                // keyed by option text, so two options with the same text share one entry and
                // toggle together.
                val viewHolderRef = param1 as ItemViewHolder
                val optionModel = param2 as FeedbackOptionsModel

                val optionText = optionModel.text
                val optionValue = optionModel.value

                // The map lives on the activity reached through the adapter, so the whole list is
                // refreshed rather than one row.
                val currentAdapter = viewHolderRef.adapter
                val selectedOptions = currentAdapter.activity.selectedOptions

                if (selectedOptions.containsKey(optionText)) {
                    // If already selected → unselect (remove)
                    selectedOptions.remove(optionText)
                } else {
                    // If not selected → select (add)
                    selectedOptions[optionText] = optionValue
                }

                // Refresh the list
                currentAdapter.notifyDataSetChanged()
            }
            4 -> {
                // Code 4 handles the splash start button: it hides the consent controls, starts
                // loading ads, and then either navigates at once or resumes the countdown.
                val viewsHolder = param1 as SplashConsentBinding
                val activity = param2 as SplashActivity


                // The clicked view is disabled for 1000 ms, which guards against a quick repeat
                // tap running this branch a second time.
                v.disableClickFor(1000)
                Analytics.logEvent("SPLASH_EXPLORE_BTN_CLICK", "splash get start button clicked")
                Analytics.logEvent("splash_getstarted_btn_click", "splash_getstarted_btn_click")
                // INVISIBLE keeps the space of the consent button and privacy text, so the loading
                // text appears without the layout shifting.
                viewsHolder.consentButton.visibility = View.INVISIBLE
                viewsHolder.privacyText.visibility = View.INVISIBLE
                viewsHolder.loadingText.visibility = View.VISIBLE
                // Launching on Dispatchers.Main dispatches loadAds to run after this handler
                // returns, so the ad checks below see only ads loaded before this tap; the
                // lifecycle scope cancels the job if the activity is destroyed.
                activity.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.Main) {
                        activity.loadAds()

                }
                "timeLeft->${activity.timerMillis} splashTime->${activity.splashTimeout} timer is running".printIt()
                // Navigation happens at once if any of the five splash or language ad keys already
                // has an ad loaded, or if less than 1000 ms remain. For example, with no ad
                // loaded, a timerMillis of 800 still navigates, while 3000 restarts the timer.
                if (AdsManagerX.isAdLoadedByKey("SPLASH_INTER_AD") ||
                    AdsManagerX.isAdLoadedByKey("SPLASH_INTER_AD_SECOND") ||
                    AdsManagerX.isAdLoadedByKey("SPLASH_APP_OPEN_AD") ||
                    AdsManagerX.isAdLoadedByKey("SPLASH_APP_OPEN_AD_SECOND") ||
                    AdsManagerX.isAdLoadedByKey("LANGUAGE_INTER_AD") ||
                    activity.timerMillis < 1000
                ) {


                    activity.checkAndNavigate()

                } else {
                    "timer is already running or paused".printIt()
                    // The timer resumes from the remaining timerMillis, not from splashTimeout.
                    activity.startTimer(activity.timerMillis)
                }
            }

            // Codes 5, 7 and 9 to 12 each open the owning screen's map type picker, anchored at
            // one icon from that screen's binding.
            5 -> {
                val reference = param1 as AltitudeActivity

                val binding = param2 as AltitudeBinding

                 // mapButton is cast to ImageView, so a layout declaring a different view type
                 // throws here.
                 reference.showMapTypePicker(binding.mapButton as ImageView)
            }

            6 -> {
                // Code 6 builds a custom popup menu as a Dialog and places it next to the gallery
                // toolbar's more button instead of centring it.
                val activityRef = param1 as GPSCamGalleryActivity
                val galleryNavbarBinding = param2 as SearchToolbarBinding

                val moreIcon = galleryNavbarBinding.moreButton

                val popupBinding = GalleryMenuBinding.inflate(activityRef.layoutInflater)

                val dialog = Dialog(activityRef)
                dialog.setContentView(popupBinding.root)
                // The width is a fraction of the screen width. For example, a popupWidth of 378 px
                // gives an x offset of 272 px (378 × 0.72 = 272.16, truncated), so most of the
                // popup sits to the left of the icon.
                val popupWidth = getScreenWidthFraction(activityRef, 0.35f)
                dialog.window?.setLayout(popupWidth, WindowManager.LayoutParams.WRAP_CONTENT)
                dialog.window?.setBackgroundDrawable(activityRef.getDrawable(R.drawable.popup_menu_background))
                // --- Position it near the icon ---
                val location = IntArray(2)
                // location receives the icon's absolute screen x and y, which fit the TOP|START
                // gravity set below, where params.x and params.y become offsets from the screen's
                // top-left corner; y places the popup 25 px above the icon's top edge.
                moreIcon.getLocationOnScreen(location)

                // X offset → keep it to the LEFT of the icon
                val x = location[0] - (popupWidth * 0.72).toInt()

                // Y offset
                val y = location[1] - 25

                // Clicks
                popupBinding.filterButton.setOnClickListener(
                    GalleryDialogClickListener(dialog, activityRef, 0)
                )

                // The two menu entries get listeners built from the same dialog and activity,
                // differing only in the index 0 or 1.
                popupBinding.commentButton.setOnClickListener(
                    GalleryDialogClickListener(dialog, activityRef, 1)
                )

                // --- Apply window position ---
                dialog.window!!.apply {
                    // The window's attributes object is edited in place, and the new gravity and
                    // offsets take effect when show() adds the window.
                    val params = attributes
                    params.gravity = Gravity.TOP or Gravity.START
                    params.x = x
                    params.y = y
                }

                dialog.show()



            }

            7 -> {
                // Reference to the activity
                val reference = param1 as LiveSatelliteViewActivity

                // Binding from the UI
                val binding = param2 as DashboardBinding

                // Code 7 anchors the satellite screen's picker at its ivMapType icon.
                reference.showMapTypePicker(binding.ivMapType)

            }
            8 -> {
                // Code 8 clears the stored location and the address-loaded flag before anything
                // else, so the steps that follow start with no cached location.
                val dashboard = param1 as LiveWeatherActivity
                val binding = param2 as FragmentWeatherBinding
                dashboard.apply {

                    currentLocation = null
                    addressLoaded = false
                    // performClick runs the close button's own listener synchronously, before
                    // location permissions are requested again.
                    binding.toolbar.toolbarCloseButton.performClick()
                    requestLocationPermissions()

                }
            }
            9 -> {
                val reference = param1 as LocationShareActivity
                val binding = param2 as CardsBinding


                val anchorView: ImageView = binding.iconOne

                // Code 9 anchors the location share picker at the first icon of its layout.
                reference.showMapTypePicker(anchorView)


            }

            10 -> {
                val reference = param1 as MeetMiddleActivity

                val binding = param2 as ParkingFormBinding

                // Code 10 anchors the meet-in-the-middle picker at tvMapDescription from the form
                // binding.
                reference.showMapTypePicker(binding.tvMapDescription)


            }
            11 -> {
                val reference = param1 as ParkingActivity

                val binding = param2 as ParkingBinding


                 // Code 11 uses the parking layout's mapTypeIcon as the anchor.
                 reference.showMapTypePicker(binding.mapTypeIcon)

            }
            12 -> {
                val reference = param1 as VoiceNavigation

                val binding = param2 as ActivityVoiceNavigationBinding


                // Code 12 anchors the voice navigation picker at its ivMapType icon.
                reference.showMapTypePicker(binding.ivMapType)


            }
            13 -> {
                // Code 13 is the discount banner dialog's CTA: without a planId it logs at info
                // level and returns, so no purchase starts.
                val dialog = param1 as DiscountFullscreenBannerDialog
                val state = param2 as DiscountPopupUiState

                val planId = state.planId
                if (planId == null) {
                    timber.log.Timber.tag("DiscountFSBannerDialog").i("onCtaClicked: planId is null — purchase aborted")
                    return
                }

                // The plan id and product type are logged at debug level before the purchase,
                // which helps trace a failed flow.
                timber.log.Timber.tag("DiscountFSBannerDialog").d(
                    "onCtaClicked: planId=%s productType=%s",
                    planId, state.productType
                )

                // billingViewModel.value is cast to BillingViewModel, and the purchase runs with
                // the dialog's host activity; requireActivity throws IllegalStateException if the
                // dialog is not attached.
                val vm = dialog.billingViewModel.value as BillingViewModel
                vm.launchPurchaseFlow(
                    activity = dialog.requireActivity(),
                    productId = planId,
                    productType = state.productType,
                    callback = androidx.compose.runtime.x_2(3, planId, dialog),
                )
            }
            14 -> {
                // Code 14 is the discount fragment's purchase button: a null planId makes the
                // click do nothing, without logging.
                val fragment = param1 as DiscountFragment
                val state: DiscountPopupUiState = param2 as DiscountPopupUiState
                val productId = state.planId
                if (productId != null) {
                    // The analytics event is recorded only once a product id exists, and it is
                    // recorded before the purchase flow starts.
                    PaywallAnalytics.trackDiscountScreenPurchaseClick(fragment.surface)
                    val vm: BillingViewModel = fragment.billingViewModel.value as BillingViewModel
                    vm.launchPurchaseFlow(
                        activity = fragment.requireActivity(),
                        productId = productId,
                        productType = state.productType,
                        callback = androidx.compose.runtime.z_2(fragment, 7)
                    )
                }
            }


    // Codes 15 to 21 pass the row's model to the adapter's item callback; for 15 and 21 the
    // callback is nullable, so leaving onItemClick unset makes the click a no-op.
    15 -> {
                val reference = param1 as TimezoneAdapter
                val binding = param2 as TimezoneModel

                reference.onItemClick?.invoke(binding)
            }
            16 -> {
                val reference = param1 as CountryAdapter
                val model = param2 as CountryModelItem

                // Code 16 hands the tapped country straight to the adapter.
                reference.onItemClick(model)
            }
            17 -> {
                val viewHolder = param1 as DashboardViewHolder
                val model = param2 as LocationModel

                // The row menu is shown by the list's holder (LocationsAdapter.DashboardViewHolder.showMenu).
                viewHolder.showMenu(v, model)
            }
            18 -> {
                val reference = param1 as LocationsAdapter
                val model = param2 as LocationModel

                // Code 18 forwards the whole location row to the adapter, while code 17 above
                // opens that row's menu.
                reference.onItemClick(model)
            }
            19 -> {
                val reference = param1 as NearbyPlacesAdapter
                val model = param2 as NearbyPlaceModel

                // Codes 19 and 20 follow the same pattern for nearby places and nearby place
                // types.
                reference.onItemClick(model)
            }
            20 -> {
                val reference = param1 as NearbyPlaceTypeAdapter
                val model = param2 as NearbyPlaceTypeModel

                reference.onItemClick(model)
            }
            21 -> {
                val reference = param1 as WorldClockAdapter
                val model = param2 as TimezoneModel

                reference.onItemClick?.invoke(model)
            }
            22 -> {
                // Code 22 starts category playback. The row's context must be a MainActivity and
                // categoryName must be non-null, or the cast or the !! throws.
                val reference = param1 as CategoryViewHolder
                val model = param2 as CategoryModel

                val ctx = reference.binding.root.context
                val activity = ctx as MainActivity
                activity.playCategory = model.categoryName!!
                activity.playSource = model.title
                // The event name is built from the title; for example, a title of News logs
                // category_News.
                Analytics.logEvent("category_" + model.title, "User Click on " + activity.playSource + "::" + activity.playCategory + " to watch videos")
                // While the activity is finishing, no player starts, but the category fields and
                // the analytics event are still set.
                if(activity.isFinishing.not()) {
                    LiveYoutubePlayer.start(
                        activity,
                        activity.playCategory,
                        model.title,
                        "Multiple",
                        "",
                    )
                }
            }

            23->{
                // Codes 23 and 27 run the CTA lambda only when the UI model has ctaEnabled set, so
                // a tap on a disabled CTA does nothing.
                val item = param1 as InappExitUiModel
                val onCtaClick = param2 as () -> Unit
                if (item.ctaEnabled) {
                    onCtaClick.invoke()
                }
            }
            24 -> {
                // Codes 24, 25 and 26 are identical: the alert dialog is dismissed first and the
                // callback runs after it.
                val dialog = param1 as AlertDialog
                val callback = param2 as () -> Unit
                dialog.dismiss()
                callback.invoke()
            }
            25 -> {
                val dialog = param1 as AlertDialog
                val callback = param2 as () -> Unit
                dialog.dismiss()
                callback.invoke()
            }
            26 -> {
                val dialog = param1 as AlertDialog
                val callback = param2 as () -> Unit
                dialog.dismiss()
                callback.invoke()
            }
            27 -> {
                val item = param1 as SubscriptionExitUiModel
                val onCtaClick = param2 as () -> Unit
                if (item.ctaEnabled) {
                    onCtaClick.invoke()
                }

            }
            28 -> {
                // Code 28 launches a purchase only when selectedProductId is non-blank and
                // isLaunching is false; in that case the selected id is the one launched.
                val fragment = param1 as SurfaceFragmentJE
                val explicitId = param2 as String?

                    val productId = fragment.selectedProductId() ?: explicitId
                    if (productId != null && !fragment.isLaunching && !fragment.selectedProductId().isNullOrBlank()) {
                        fragment.launchPurchase(productId)
                    }
            }
            else -> {
                // Any code not matched above, including negative ones, treats the click as a
                // camera tap on the CamsMap.
                val baseActivityRef = param1 as CamsMap
                val cameraItem = param2 as InfoWindowData

                // Only NullPointerException is caught, so a null cam_id, or a null favCam on the
                // cams path, hitting !! ends the click quietly with nothing played; a failed
                // MainActivity cast is not caught.
                try {
                    // contains with ignoreCase false is case-sensitive, so only a videotype
                    // holding lowercase youtube goes to playYoutube; a null or any other videotype
                    // goes to playCam.
                    if (cameraItem.videotype != null && cameraItem.videotype!!.contains("youtube", false)) {
                        val activity = baseActivityRef.context
                        // A null context skips playback without any message.
                        if (activity != null) {
                            (activity as MainActivity).playYoutube(
                                YoutubePlay(
                                    activity as MainActivity,
                                    cameraItem.videotype,
                                    cameraItem.cam_id!!,
                                    cameraItem.country,
                                    cameraItem.city,
                                    cameraItem.favCam,
                                    cameraItem.flagUrl, "youtube",
                                    cameraItem.title

                                )
                            )
                        }

                    } else {
                        // The cams path also passes the image URL and the source tag cams to
                        // playCam.
                        val activity = baseActivityRef.context
                        if (activity != null) {
                            (activity as MainActivity).playCam(
                                CamPlay(
                                    activity,
                                    cameraItem.cam_id!!,
                                    cameraItem.country,
                                    cameraItem.city,
                                    cameraItem.favCam!!,
                                    cameraItem.flagUrl, "cams",
                                    cameraItem.title,
                                    cameraItem.imageUrl
                                )
                            )

                        }


                    }
                } catch (e: java.lang.NullPointerException) {
                }
            }
        }
    }


}
