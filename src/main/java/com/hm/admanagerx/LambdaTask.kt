/*
 * Runs one deferred action chosen by kind, reading its inputs from four untyped slots that each
 * branch casts to its own types. The actions cover deferred rewarded-ad display, resetting the
 * subscription SDK, paywall launch and discount results, revealing a paywall offer row, moving a
 * running work item to the foreground and setting up a web-based video player. Each call runs only
 * the selected branch, and the slot types must match that branch or a ClassCastException is
 * thrown.
 */
package com.hm.admanagerx

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.widget.LinearLayout
import androidx.lifecycle.k0_2
import androidx.work.ForegroundInfo
import androidx.work.Logger
import androidx.work.impl.Processor
import androidx.work.impl.foreground.SystemForegroundDispatcher
import androidx.work.impl.foreground.SystemForegroundService
import androidx.work.impl.model.generationalId
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.newWakeLock
import app.analytics.DiscountGate
import app.base.BaseActivity
import app.map.overlay.ElementVisitor
import app.paywall4.PaywallFragment3
import app.paywall4.TrialPaywallFragment
import app.paywall5.FreetrialBenefitRows
import app.resources.BelsaRen
import app.ui.binding.ImageVideoBinding
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.revenuecat.sdk.RevenueCatSDK
import kotlin.jvm.internal.g0_2
import offerings.TimerTick
import options.PlayerOptions
import paywall3.PaywallRequest
import paywall3.PaywallSurface
import player.PlayerChromeClient
import player.PlayerContainerView
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.UUID

class LambdaTask(
    val second: Any?,
    val first: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : () -> Any? {

    /**
     * Places the activity in the first slot, which kinds 0, 1, 5 and 7 read as a BaseActivity.
     */
    constructor(activity: BaseActivity, second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(second, activity, third, fourth, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                return RewardedAdLoaderX.showAdDeferred(this.second as RewardedAdLoaderX, this.first as BaseActivity, this.third as k0_2, this.fourth as k0_2)
            }
            1 -> {
                return RewardedInterstitialAdLoaderX.showAdDeferred(this.second as RewardedInterstitialAdLoaderX, this.first as BaseActivity, this.third as k0_2, this.fourth as k0_2)
            }
            2 -> {
                return RevenueCatSDK.resetWhenAlreadyAnonymous(this.second as String, this.first as TimerTick, this.third as Context, this.fourth as (Any?) -> Unit)
            }
            // Swaps the animated benefit rows for the offer row on the first paywall variant.
            3 -> {
                val rows = this.second as List<*>
                val fragment = this.first as PaywallFragment3
                val offerRow = this.third as LinearLayout
                val sdk = this.fourth as BelsaRen
                // Stop any running row animation and hide the rows
                for (row in rows) {
                    val view = row as LinearLayout
                    view.animate().cancel()
                    view.alpha = 1.0f
                    view.visibility = View.GONE
                }
                // Throws if the fragment's binding has already been cleared.
                val binding = fragment.binding!!
                val timelineColumn = (binding as ImageVideoBinding).timelineColumn
                timelineColumn.visibility = View.GONE
                offerRow.visibility = View.VISIBLE
                fragment.showOfferRow(sdk, offerRow)
                // Set after the row is filled, so the flag never reports an offer that has not
                // been displayed.
                fragment.offerShown = true
                val resources = fragment.resources
                FreetrialBenefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(fragment, offerRow, resources)
                return Unit
            }
            4 -> {
                val rows = this.second as List<*>
                val fragment = this.first as TrialPaywallFragment
                val sdk = this.third as BelsaRen
                val subscriptionInfo = this.fourth as SubscriptionInfo
                for (row in rows) {
                    val view = row as LinearLayout
                    view.animate().cancel()
                    view.alpha = 1.0f
                    view.visibility = View.GONE
                }
                // Clears the animating flag before the offer is applied, matching the rows just
                // stopped above.
                fragment.rowsAnimating = false
                fragment.applyOffer(sdk)
                fragment.setOfferText(subscriptionInfo)
                return Unit
            }
            5 -> {
                return BelsaRen.Companion.onPaywallLaunchResult(this.first as BaseActivity, this.second as (Any?) -> Unit, this.third as PaywallSurface, this.fourth as PaywallRequest)
            }
            6 -> {
                return BelsaRen.Companion.onDiscountFullScreenResult(this.second as DiscountGate, this.first as PaywallSurface, this.third as Timber.Forest, this.fourth as () -> Unit)
            }
            7 -> {
                return BelsaRen.Companion.invokeRevenueCatPaywallAction(this.first as BaseActivity, this.second as String, this.third as (Any?) -> Unit, this.fourth as (Any?) -> Unit)
            }
            // Promotes a running work item to a foreground service and refreshes its notification.
            8 -> {
                val updater = this.second as WorkForegroundUpdater
                val workSpecId = this.first as UUID
                val foregroundInfo = this.third as ForegroundInfo
                val context = this.fourth as Context
                val id = workSpecId.toString()
                val workSpec = updater.mWorkSpecDao.getWorkSpec(id)
                // A missing or finished spec means the worker has already returned a result, so a
                // foreground request is refused with an exception.
                if (workSpec == null || workSpec.state.isFinished) {
                    throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                }
                val processor = updater.mForegroundProcessor as Processor
                // The move between the enqueued and foreground maps and the wake-lock check happen
                // under the processor lock, so concurrent callers see one consistent state.
                synchronized(processor.mLock) {
                    Logger.get().info(Processor.TAG, "Moving WorkSpec ($id) to the foreground")
                    val wrapper = processor.mEnqueuedWorkMap.remove(id)
                    // If the id was not enqueued, no foreground service is started here, but the
                    // notification intent below is still sent.
                    if (wrapper != null) {
                        // The wake lock is created and acquired only once, while mForegroundLock
                        // is null, so further foreground work reuses it.
                        if (processor.mForegroundLock == null) {
                            val lock = newWakeLock(processor.mAppContext, "ProcessorForegroundLck")
                            processor.mForegroundLock = lock
                            lock.acquire()
                        }
                        processor.mForegroundWorkMap[id] = wrapper
                        val startIntent = SystemForegroundDispatcher.createStartForegroundIntent(
                            processor.mAppContext,
                            wrapper.workSpec.generationalId(),
                            foregroundInfo
                        )
                        val appContext = processor.mAppContext
                        // API level 26 and above needs startForegroundService for a service that
                        // must go to the foreground.
                        if (Build.VERSION.SDK_INT >= 26) {
                            appContext.startForegroundService(startIntent)
                        } else {
                            appContext.startService(startIntent)
                        }
                    }
                }
                // The workspec id and generation travel with the notification intent so the
                // service can tell which run of the work it belongs to.
                val generationalId = workSpec.generationalId()
                val intent = Intent(context, SystemForegroundService::class.java)
                intent.action = "ACTION_NOTIFY"
                intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.notificationId)
                intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.foregroundServiceType)
                intent.putExtra("KEY_NOTIFICATION", foregroundInfo.notification)
                intent.putExtra("KEY_WORKSPEC_ID", generationalId.workSpecId)
                intent.putExtra("KEY_GENERATION", generationalId.generation)
                context.startService(intent)
                return null
            }
            else -> {
                val playerView = this.second as PlayerContainerView
                var playerOptions = this.first as PlayerOptions?
                val videoId = this.third as String?
                val listener = this.fourth as ElementVisitor
                val webPlayer = playerView.webPlayer
                webPlayer.initListener = g0_2(listener, 19)
                // With no options given, the player falls back to the defaults for its context.
                if (playerOptions == null) {
                    playerOptions = PlayerOptions.getDefault(webPlayer.context)
                }
                val settings = webPlayer.settings
                // Scripts must run for the page to drive playback, and dropping the user-gesture
                // rule lets the player start without a tap.
                settings.javaScriptEnabled = true
                settings.mediaPlaybackRequiresUserGesture = false
                settings.cacheMode = WebSettings.LOAD_DEFAULT
                // Both objects are exposed to the page's scripts under these names, so the HTML
                // must call them by the same names.
                webPlayer.addJavascriptInterface(webPlayer.playerBridge, "YouTubePlayerBridge")
                webPlayer.addJavascriptInterface(webPlayer.playerCallbacks, "YouTubePlayerCallbacks")
                val stream = webPlayer.resources
                    .openRawResource(obraro.liveearthcam.livestreetview.R.raw.ayp_youtube_player)
                // use closes the resource stream even when reading fails, and any read error is
                // rethrown as a RuntimeException.
                val html = stream.use {
                    try {
                        BufferedReader(InputStreamReader(it, "utf-8")).readLines().joinToString("\n")
                    } catch (e: Exception) {
                        throw RuntimeException("Can't parse HTML file.")
                    }
                }
                // A video id such as abc123 is inserted quoted as 'abc123', while a null id
                // becomes the bare script value undefined.
                val page = html
                    .replace("<<injectedVideoId>>", if (videoId != null) "'$videoId'" else "undefined", false)
                    .replace("<<injectedPlayerVars>>", playerOptions.toString(), false)
                // The origin option becomes the page's base URL, so the loaded HTML runs under
                // that origin.
                val origin = playerOptions.params.getString("origin")
                webPlayer.loadDataWithBaseURL(origin, page, "text/html", "utf-8", null)
                webPlayer.webChromeClient = PlayerChromeClient(webPlayer)
                return Unit
            }
        }
    }
}
