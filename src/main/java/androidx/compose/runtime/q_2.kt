/*
 * Adapts fixed three-argument calls into zero-argument functions, so an ad, billing, map or
 * paywall step can be handed around as a () -> Any? and run later. The creator packs up to three
 * values plus an opcode into q_2, and invoke casts those values back and runs the block the opcode
 * selects. Opcodes 1 to 4, 20 and 21 pass their values straight through and return the callee's
 * result. The other opcodes run inline UI, ad or purchase logic and return Unit. Nothing is stored
 * between calls, so one instance can be invoked any number of times with the same captured values.
 */
package androidx.compose.runtime

import adhost.AdGateActivity
import adhost.BackInterCallback
import android.app.Activity
import android.content.Context
import android.location.Location
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.k0_2
import base.HostActivity
import billing.BillingSession
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.internal.common.l
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.AppOpenAdX
import com.hm.admanagerx.InterAdLoaderX
import com.hm.admanagerx.onLoadingBeforeAdDone
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.TimerConfig
import com.calnotec.revenuecat.sdk.RevenueCatSDK
import common.Lists
import databinding.FreeTrialBinding
import databinding.TrialTimelineBinding
import dialogs.BannerDialogFragment
import ads.DiscountFragment
import ads.DiscountFullscreenBannerDialog
import ads.PopupDialogFragment
import app.paywall.ExitIntentDispatcher
import exitpopup.ExitPopupLogger
import exitpopup.ExitPopupPurchaseLauncher
import app.resources.BelsaRen
import app.brilavio.ui.InappExitUiModel
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.SplashAdCarryover
import obraro.liveearthcam.livestreetview.data.model.ParkingModel
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity
import paywall3.PaywallRequest
import paywall3.PaywallSurface
import app.analytics.resolvePopupTimerFinishAction
import app.analytics.TimerFinishAction
import purchase.PurchaseType
import app.brilavio.SubscriptionExitUiModel
import text.Strings
import app.paywall4.FreeTrialPaywallFragment
import app.paywall4.TrialPaywallFragment
import trial.TrialTimelinePaywallFragment
import app.ui.ViewUtils
import timber.log.Timber

/**
 * Holds up to three captured values; [opcode] selects which block [invoke] runs with them.
 */
class q_2(val first: Any?, val second: Any?, val third: Any?, val opcode: Int) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Every cast below is unchecked against the opcode. A wrong argument type fails with
        // ClassCastException when invoke runs, not when the object is built. Any opcode outside 1
        // to 21, negative ones included, throws IllegalStateException.
        return when (opcode) {
            1 -> {
                // Passes the first value through as a function and the third uncast, so any type
                // is accepted in that position.
                return onLoadingBeforeAdDone(this.first as () -> Any?, this.second as HostActivity, this.third)
            }
            2 -> {
                return AppOpenAdX.onAdShowRequested(this.first as AppOpenAdX, this.second as Activity, this.third as k0_2)
            }
            3 -> {
                return InterAdLoaderX.onInterShowRequested(this.first as InterAdLoaderX, this.second as HostActivity, this.third as k0_2)
            }
            4 -> {
                return RevenueCatSDK.startSession(this.first as BillingSession, this.second as Context, this.third as (Any?) -> Any?)
            }
            5 -> {
                // Expects first to be the screen, second the name used in log text, and third an
                // optional ad unit override.
                val activity: BaseLocationActivity = this.first as BaseLocationActivity
                val screenName: String = this.second as String
                val interBackId = this.third as String?
                if (!SplashAdCarryover.shouldSkipBackInter(activity) && !SplashAdCarryover.isBlockingBackInter(activity)) {
                    // A null or blank override leaves the configured ad id as it is. The fetched
                    // config may be null, and then the assignment is skipped by the safe call.
                    if (interBackId != null && !Strings.isBlank(interBackId)) {
                        val adConfig = AdsManagerX.fetchAdConfig("FEATURE_BACK_INTER")
                        adConfig?.adId = interBackId
                    }
                    // Starts a load only when no ad for this key is already loaded or in flight,
                    // so repeated invocations do not stack requests. The success and failure
                    // callbacks both receive the same activity and screen name.
                    if (!AdsManagerX.isAdLoadedByKey("FEATURE_BACK_INTER") && !AdsManagerX.isAdRequestingByKey("FEATURE_BACK_INTER")) {
                        ViewUtils.logMessage(activity, "$screenName Back Inter Requested")
                        AdsManagerX.loadAdByKey(
                            activity,
                            "FEATURE_BACK_INTER",
                            lifecycleOwner = activity,
                            onAdLoaded = BackInterCallback(activity, screenName, 0),
                            onAdFailed = v2_2(6, activity, screenName)
                        )
                    }
                }
                return Unit
            }
            6 -> {
                // Requires a non-empty list. On an empty list, removeAt(-1) throws before
                // processImagesAsync is reached.
                val items: MutableList<Any?> = this.first as MutableList<Any?>
                val activity: BaseLocationActivity = this.second as BaseLocationActivity
                val onDone: () -> Any? = this.third as () -> Any?
                items.removeAt(items.size - 1)
                activity.processImagesAsync(items, onDone)
                return Unit
            }
            7 -> {
                val host: AdGateActivity = this.first as AdGateActivity
                val onReady: () -> Any? = this.second as () -> Any?
                val onComplete = this.third as (() -> Any?)?
                if (!host.isFinishing && host.lifecycle.currentState >= Lifecycle.State.RESUMED) {
                    if (host.isReady) {
                        onReady.invoke()
                    } else {
                        host.prepare()
                    }
                    // Runs after either branch, so it fires whether the host was ready or only
                    // began preparing.
                    onComplete?.invoke()
                }
                return Unit
            }
            8 -> {
                val view: BottomNavigationView = this.first as BottomNavigationView
                val activity: MainActivity = this.second as MainActivity
                val item: MenuItem = this.third as MenuItem
                // Defers the work to the view's message queue, so it runs after the current
                // frame's handling and not inside this call.
                view.post(l(activity, view, item, 13))
                return Unit
            }
            9 -> {
                val activity: ParkingActivity = this.first as ParkingActivity
                val location: Location = this.second as Location
                val model: ParkingModel = this.third as ParkingModel
                // Clears the map before the new parking point is set and the markers are redrawn,
                // so old markers and routes are removed first.
                activity.resetMap()
                activity.parkingLatLng = LatLng(location.latitude, location.longitude)
                activity.updateMarkers(false, true)
                val parkingInfo = activity.binding.parkingInfo
                val root: View = parkingInfo.root as CardView
                // 0 is View.VISIBLE. It reveals the parking card, which is filled with a fixed
                // title and the model's address.
                root.visibility = 0
                (parkingInfo.title as TextView).text = activity.getString(R.string.parking_location)
                (parkingInfo.address as TextView).text = model.locationAddress
                // parkingLatLng was just assigned, so the route depends in practice on whether a
                // current location is known. Without one, only the card and markers update.
                if (activity.currentLatLng != null && activity.parkingLatLng != null) {
                    val routeDrawer = activity.routeDrawer
                    routeDrawer.drawRoute(activity.currentLatLng!!, activity.parkingLatLng!!)
                }
                return Unit
            }
            10 -> {
                val dialog: PopupDialogFragment = this.first as PopupDialogFragment
                val sub: SubscriptionInfo = this.second as SubscriptionInfo
                val ctaBtn = this.third as AppCompatTextView
                dialog.onCtaClicked(sub, ctaBtn)
                return Unit
            }
            11 -> {
                val self: DiscountFullscreenBannerDialog = this.first as DiscountFullscreenBannerDialog
                val timerConfig: TimerConfig = this.second as TimerConfig
                val v: View = this.third as View
                // Skips everything once the dialog is detached, so a timer that finishes late
                // cannot touch a view or dismiss a fragment that is gone.
                if (self.isAdded) {
                    Timber.tag("DiscountFSBannerDialog")
                    Timber.d("wireSplitTimer: finished onFinish=%s", timerConfig.onFinish)
                    // Maps the config's onFinish value to one of three actions. Only Dismiss
                    // closes the dialog. HideTimer removes just the timer row, which may be
                    // missing, and NoOp leaves the dialog alone.
                    when (resolvePopupTimerFinishAction(timerConfig.onFinish)) {
                        TimerFinishAction.Dismiss -> {
                            Timber.tag("DiscountFSBannerDialog")
                            Timber.d("wireSplitTimer: dismissing dialog on finish")
                            // Allows state loss so the dismissal does not throw if the activity
                            // has already saved its state.
                            self.dismissAllowingStateLoss()
                        }
                        TimerFinishAction.HideTimer -> {
                            val timerRow: View? = v.findViewById(R.id.timerRow)
                            // 8 is View.GONE, so the row also stops taking up layout space.
                            timerRow?.visibility = 8
                            Timber.tag("DiscountFSBannerDialog")
                            Timber.d("wireSplitTimer: timerRow hidden — dialog stays open")
                        }
                        TimerFinishAction.NoOp -> {
                            Timber.tag("DiscountFSBannerDialog")
                            Timber.d("wireSplitTimer: no action on finish — dialog stays open")
                        }
                    }
                }
                return Unit
            }
            12 -> {
                val main: DiscountFragment = this.first as DiscountFragment
                val onFinish = this.second as String?
                val v: View = this.third as View
                if (main.isAdded) {
                    // Only the exact string "hide" keeps the screen open. Null or any other value
                    // takes the dismiss path, which calls onDismissed if it is set.
                    if (onFinish == "hide") {
                        val timerRow2: View? = v.findViewById(R.id.timerRow)
                        timerRow2?.visibility = 8
                    } else {
                        Timber.d("DiscountFullScreenFragment[%s]: dismissed via timer finish (action=%s)", main.surface, onFinish)
                        main.onDismissed?.invoke()
                    }
                }
                return Unit
            }
            13 -> {
                val activity: FragmentActivity = this.first as FragmentActivity
                val tag = this.second as String?
                val bannerConfig = this.third as String?
                if (activity.supportFragmentManager.findFragmentByTag(tag) == null) {
                    BannerDialogFragment.newInstanceFromBannerConfig(bannerConfig).show(activity.supportFragmentManager, tag)
                }
                return Unit
            }
            14 -> {
                val model: InappExitUiModel = this.first as InappExitUiModel
                val dismiss: () -> Any? = this.second as () -> Any?
                val activity: Activity = this.third as Activity
                // The same log, dispatch, launch and dismiss sequence appears in opcode 15. The
                // two differ only in the model type and the purchase type they report.
                ExitPopupLogger.node(
                    "InappExitContentHost: CTA tapped — planId=%s (popup dismisses immediately; purchase result arrives async via ExitIntentListenerDispatcher)",
                    model.planId
                )
                // Reports the tap before the purchase is launched, so the tap is recorded even
                // when planId is null.
                ExitIntentDispatcher.dispatchCtaTapped(PurchaseType.LIFETIME)
                val planId = model.planId
                // With no planId no purchase is started, but the popup is still dismissed below.
                if (planId != null) {
                    ExitPopupPurchaseLauncher.launch(activity, planId)
                }
                // Dismisses right after the launch call without waiting for a purchase result.
                dismiss.invoke()
                return Unit
            }
            15 -> {
                val model: SubscriptionExitUiModel = this.first as SubscriptionExitUiModel
                val dismiss: () -> Any? = this.second as () -> Any?
                val activity: Activity = this.third as Activity
                ExitPopupLogger.node(
                    "SubscriptionExitContentHost: CTA tapped — planId=%s (popup dismisses immediately; purchase result arrives async via ExitIntentListenerDispatcher)",
                    model.planId
                )
                ExitIntentDispatcher.dispatchCtaTapped(PurchaseType.SUBSCRIPTION)
                val planId = model.planId
                if (planId != null) {
                    ExitPopupPurchaseLauncher.launch(activity, planId)
                }
                dismiss.invoke()
                return Unit
            }
            16 -> {
                val layout: LinearLayout = this.first as LinearLayout
                val fragment: TrialTimelinePaywallFragment = this.second as TrialTimelinePaywallFragment
                val info: SubscriptionInfo = this.third as SubscriptionInfo
                // Cancels any running animation and resets alpha and visibility before clearing
                // children. Without this, a half-finished fade could leave the rebuilt layout
                // partly transparent or hidden.
                layout.animate().cancel()
                layout.alpha = 1.0F
                layout.visibility = 8
                layout.removeAllViews()
                // Clears the flag before animateTimeline runs below, so that call starts from a
                // state where the steps have not been animated.
                fragment.stepsAnimated = false
                // Each viewBinding!! throws NullPointerException if the fragment's view binding is
                // null when this runs.
                val timelineColumn: View = (fragment.viewBinding!! as TrialTimelineBinding).timelineColumn
                timelineColumn.visibility = 0
                val steps = arrayOf<LinearLayout?>(
                    (fragment.viewBinding!! as TrialTimelineBinding).stepToday.root,
                    (fragment.viewBinding!! as TrialTimelineBinding).stepReminder.root,
                    (fragment.viewBinding!! as TrialTimelineBinding).stepCharge.root
                )
                // Makes all three step rows visible again before the subscription data is bound
                // and the timeline is animated.
                for (step in Lists.ofArray(steps)) {
                    step!!.visibility = 0
                }
                fragment.bindSubscription(info)
                fragment.animateTimeline()
                return Unit
            }
            17 -> {
                val fragment: FreeTrialPaywallFragment = this.first as FreeTrialPaywallFragment
                val sdk: BelsaRen = this.second as BelsaRen
                val info: SubscriptionInfo = this.third as SubscriptionInfo
                (fragment.viewBinding!! as FreeTrialBinding).timelineContainer.animate().cancel()
                (fragment.viewBinding!! as FreeTrialBinding).timelineContainer.alpha = 1.0F
                val timelineContainer: View = (fragment.viewBinding!! as FreeTrialBinding).timelineContainer
                timelineContainer.visibility = 8
                // Attaches the SDK before binding, so bindSubscription runs with the new SDK in
                // place.
                fragment.attachSdk(sdk)
                fragment.bindSubscription(info)
                return Unit
            }
            18 -> {
                val layout: LinearLayout = this.first as LinearLayout
                val fragment: FreeTrialPaywallFragment = this.second as FreeTrialPaywallFragment
                val info: SubscriptionInfo = this.third as SubscriptionInfo
                layout.animate().cancel()
                layout.alpha = 1.0F
                layout.visibility = 8
                layout.removeAllViews()
                // Clears both benefit flags and sets timelineAnimationPlayed to true before
                // showTrialTimeline(info, true) runs, so that call sees this exact state.
                fragment.benefitRowsPopulated = false
                fragment.benefitsAnimated = false
                fragment.timelineAnimationPlayed = true
                fragment.showTrialTimeline(info, true)
                return Unit
            }
            19 -> {
                val layout: LinearLayout = this.first as LinearLayout
                val o: TrialPaywallFragment = this.second as TrialPaywallFragment
                val info: SubscriptionInfo = this.third as SubscriptionInfo
                layout.animate().cancel()
                layout.alpha = 1.0F
                layout.visibility = 8
                layout.removeAllViews()
                // Mirrors opcode 18 for TrialPaywallFragment: it clears the population and reveal
                // flags, marks the entrance as animated, and then rebuilds the steps.
                o.benefitsPopulated = false
                o.benefitsRevealed = false
                o.entranceAnimated = true
                o.showTrialSteps(info, true)
                return Unit
            }
            20 -> {
                // Returns whatever invokePaywall returns, unchanged.
                return BelsaRen.Companion.invokePaywall(this.first as Activity, this.second as PaywallSurface, this.third as PaywallRequest)
            }
            21 -> {
                return BelsaRen.Companion.invokeDiscountFullScreenAction(
                    this.first as Timber.Forest,
                    this.second as PaywallSurface,
                    this.third as () -> Any?
                )
            }
            else -> throw IllegalStateException("kind $opcode")
        }
    }

}
