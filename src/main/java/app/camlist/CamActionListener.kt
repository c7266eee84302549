/*
 * Handles clicks for three kinds of target chosen by mode: 0 toggles a camera's favorite, 1 sends
 * a play request to the YouTube list player, and any other value runs a button of the
 * rewarded-versus-Go-Pro popup. The untyped data and owner fields are cast per mode, so a caller
 * must pass the pairing that mode expects or the cast throws ClassCastException. The popup path
 * logs the click, then routes by the resolved CTA action to a paywall, a rewarded ad or the
 * request's custom callback.
 */
package app.camlist

import app.analytics.PaywallAnalytics
import android.view.View
import base.BaseActivity
import app.resources.BelsaRen
import obraro.liveearthcam.livestreetview.data.model.YoutubeListBus
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer
import app.paywall.CtaAction
import app.paywall.ResolvedRewardedCta
import app.paywall.RewardedPopupCtaResolver
import paywall3.PurchaseEvent
import ads.DismissReason
import ads.RewardedVsGoProPopup as RewardedVsGoProPopupDialog
import app.ui.ViewUtils
import timber.log.Timber

/**
 * position goes to SwitchAction for favorites, to YoutubeListBus for play, and to the popup view
 * model as the button index for a watch-ad click.
 */
class CamActionListener(
    val data: Any,
    val owner: Any,
    val position: Int,
    val mode: Int,
) : View.OnClickListener {

    // Plays the camera in the YouTube list player
    constructor(holder: CameraViewHolder, camera: CamerasObject, position: Int) :
        this(camera, holder, position, 1)

    override fun onClick(p0: View) {
        when (mode) {
            0 -> {
                // ---- FAVORITE ----

                val camera = data as CamerasObject
                val holder = owner as CameraViewHolder
                // The flag flips on the model before the pulse starts, so SwitchAction sees the
                // new value; 1 becomes 0 and any other value becomes 1.
                camera.favorite = if (camera.favorite == 1) 0 else 1

                // SwitchAction is built and invoked inside the lambda, so it runs only when
                // animatePulse calls that lambda.
                ViewUtils.animatePulse(
                    p0,
                    { SwitchAction(position, 0, holder, camera, p0)() },
                    3
                )
            }

            1 -> {
                // ---- PLAY (YouTube) ----

                val holder = owner as CameraViewHolder
                val camera = data as CamerasObject


                // The holder's context must be the LiveYoutubePlayer activity; any other host
                // makes this cast throw.
                val player = holder.playIcon.context as LiveYoutubePlayer

                player.handleListAction(
                    YoutubeListBus(
                        camera.cam_id,
                        camera.favorite == 1,
                        position,
                        "Play",
                        camera.country,
                        camera.city,
                        camera.favorite,
                        camera.flagURL,
                        "youtube",
                        camera.title,
                        camera.location
                    )
                )
            }

            else -> {
                // ---- REWARDED VS GO PRO ----

                val popup   = data as RewardedVsGoProPopupDialog
                val ctaData = owner as ResolvedRewardedCta

                PaywallAnalytics.trackRvVsGoProCtaClick(popup.configKey, ctaData.key, ctaData.action)

                when (ctaData.action) {

                    CtaAction.UNSUPPORTED -> {
                        // no-op
                    }

                    CtaAction.PAYWALL -> {
                        // ---- Go Pro ----
                        popup.dismissReason = DismissReason.BACK_OR_OUTSIDE
                        popup.dismiss()

                        // If the popup has no activity, the click ends after dismissal and no
                        // paywall opens.
                        val act = popup.activity ?: return
                        // The RevenueCat paywall is used only when BelsaRen exists, its gateway
                        // routes this config key and the activity is a BaseActivity; every other
                        // case, including a missing instance, takes the main paywall or direct
                        // purchase path.
                        val rcGpOk = BelsaRen.getInstanceOrNull()?.rcGateway?.isSurfaceRouted(popup.configKey) == true
                        if (rcGpOk && act is BaseActivity) {
                            BelsaRen.showRevenueCatPaywall(act, popup.configKey, null, null, null)
                        } else {
                            BelsaRen.showMainPaywallOrDirectPurchase(act, null, null, null)
                        }
                    }

                    CtaAction.WATCH_AD -> {
                        // ---- Watch Ad ----
                        if (!popup.viewModel.canStartWatchAd()) return

                        val ctaText   = ctaData.text

                        // A missing request, a null showRewardedAd callback or a null
                        // rewardedConfig each end the click silently, before startWatchAd is
                        // called.
                        val req = popup.albeVelRequest ?: return
                        val showAd = req.showRewardedAd

                        if (showAd == null) {
                            Timber.d("[RewardedVsGoProPopupDialog] watch_ad CTA but showRewardedAd is null")
                            return
                        }

                        val countdown = RewardedPopupCtaResolver.resolvedCountdownSec(
                            popup.rewardedConfig ?: return
                        )

                        // The view model gets the countdown and button text before the ad is
                        // requested, and armCountdownIfStillLoading receives the same countdown
                        // after the request.
                        popup.viewModel.startWatchAd(position, countdown, ctaText)

                        showAd(popup.configKey)
                        popup.viewModel.armCountdownIfStillLoading(countdown)
                    }

                    CtaAction.CUSTOM -> {
                        // ---- Custom CTA ----
                        val key = ctaData.key
                        // The key is reported twice: as a CustomCtaClicked result delivered with
                        // false, and to onCustomCta when the request sets one; the popup is not
                        // dismissed here.
                        popup.deliverResult(
                            PurchaseEvent.CustomCtaClicked(key),
                            false
                        )
                        popup.albeVelRequest?.onCustomCta?.invoke(ctaData.key)
                    }
                }
            }
        }
    }
}
