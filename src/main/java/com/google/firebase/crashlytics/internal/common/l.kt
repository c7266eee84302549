/*
 * Wraps a deferred call in a Runnable. The constructor stores up to three untyped values in b, c
 * and d and an integer selector in a, and run() casts those values back and performs the action
 * that a picks. Each branch either forwards the three values to a static helper or does a small
 * piece of work itself, such as completing a future or moving a view. The values are fixed at
 * construction and only read in run(). The caller must therefore give each selector the argument
 * types its branch expects, because a mismatch shows up only as a ClassCastException when run()
 * executes.
 */
package com.google.firebase.crashlytics.internal.common

import app.core.Analytics
import android.app.Application
import android.graphics.Point
import android.util.ArrayMap
import android.view.MenuItem
import android.view.Surface
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.l0_2
import camera.CallbackRegistry
import camera.CaptureControl
import camera.FlashPreCaptureTask
import cameracore.RangeSpec
import cameraimpl.CameraEntry
import cameraimpl.CaptureCallback
import cameraimpl.ResultRelay
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.ump.ConsentInformation
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.revenuecat.purchases.`PurchasesOrchestrator$Companion$canMakePayments$2$1`
import com.revenuecat.purchases.google.attribution.GoogleDeviceIdentifiersFetcher
import com.revenuecat.purchases.interfaces.Callback
import com.revenuecat.purchases.ui.revenuecatui.components.video.MediaPlayerThreadOwner
import com.vungle.ads.internal.downloader.AssetDownloadListener
import com.vungle.ads.internal.downloader.AssetDownloader
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import com.vungle.ads.internal.load.`MraidJsLoader$downloadJs$1$2`
import com.vungle.ads.internal.model.Placement
import com.vungle.ads.internal.network.Response
import com.vungle.ads.internal.network.TpatSender
import com.vungle.ads.internal.util.ImageLoader
import effects.EffectProcessor
import emoji.BackgroundLoader
import fonts.FontMetadataLoader
import fonts.LoadCallbackAdapter
import fonts.MetadataLoader
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import obraro.liveearthcam.livestreetview.data.response.InfoWindowData
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.CamsMap
import loader.LoadCallback
import app.listeners.MapActivityBase
import app.paywall7.HeaderOffsetListener
import paywall.PaywallFragment
import platform.BillingConnection
import platform.EmojiConfigFactory
import processing.DefaultProcessor
import processing.OutputConfig
import processor.OutputBinder
import support.FontEmojiConfig
import support.LogUtils
import fullscreen.BridgeWebView
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

// Runs one of several deferred calls, chosen by [a], with up to three captured arguments.
class l(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val a: Int
) : Runnable {

    /**
     * Reorders its arguments so that relay lands in b and error in c, which is the layout branch
     * 14 casts. Passing them positionally to the primary constructor would swap the two.
     */
    constructor(error: Throwable?, relay: ResultRelay, results: List<*>) : this(relay, error, results, 14)

    /**
     * Selects 18, whose body does the same thing as branch 17: a cancellation check followed by
     * completing the future with the function's result.
     */
    constructor(
        isCancelled: AtomicBoolean,
        completer: CallbackToFutureAdapter.Completer<*>,
        function: Function0<*>
    ) : this(isCancelled, completer, function, 18)

    /**
     * Selects 21, which sets up the processor's renderer with the range and then resolves the
     * completer.
     */
    constructor(
        processor: DefaultProcessor,
        range: RangeSpec,
        completer: CallbackToFutureAdapter.Completer<*>
    ) : this(processor, range, completer, 21)

    /**
     * Selects 23, the EffectProcessor counterpart of branch 21.
     */
    constructor(
        processor: EffectProcessor,
        range: RangeSpec,
        completer: CallbackToFutureAdapter.Completer<*>
    ) : this(processor, range, completer, 23)

    /**
     * Executes the runnable task based on the provided task ID and corresponding parameters.
     * The specific behavior depends on the task ID and the types of the parameters.
     */
    override fun run() {
        // Selectors 0 through 28 each have their own branch. Any other value, including a negative
        // one, falls to the else branch at the end and is treated as the screen-flash task.
        when (a) {
            0 -> {
                val  crashlyticsCore = b as CrashlyticsCore
                val  ex = c as Throwable
                // The cast to Map<String, String> is unchecked because of erasure, so wrong key or
                // value types only fail later, where the map entries are read.
                val logMap = d as Map<String, String>
                CrashlyticsCore.i(crashlyticsCore, ex, logMap)
            }
            1 -> {
                // This generic cast is also unchecked, and only the raw BiConsumer type is
                // verified here.
                val tcs = b as BiConsumer<String, ConfigContainer>
                val any = c as String
                val container = d as ConfigContainer
                ConfigGetParameterHandler.a(tcs, any, container)
            }
            2 -> {
                val  f: BillingConnection = b as BillingConnection
                val  r: AtomicBoolean = c as AtomicBoolean

                val callback: Callback<Boolean> =
                    d as Callback<Boolean>

                `PurchasesOrchestrator$Companion$canMakePayments$2$1`.b(f, r, callback)
            }
            3 -> {
                val  googleDeviceIdentifiersFetcher: GoogleDeviceIdentifiersFetcher =
                    b as GoogleDeviceIdentifiersFetcher
                val  application: Application = c as Application
                // Erasure means only Function1 itself is checked. A lambda with different
                // parameter types fails only when it is invoked.
                val function1=d as Function1<Map<String, String?>, Unit>
                GoogleDeviceIdentifiersFetcher.a(
                    googleDeviceIdentifiersFetcher,
                    application,
                    function1

                )
            }
            4 -> {
                val  player: MediaPlayerThreadOwner = b as MediaPlayerThreadOwner
                val surface: Surface = c as Surface
                val  spareRef : CountDownLatch= d as CountDownLatch
                MediaPlayerThreadOwner.c(player, surface, spareRef)
            }
            5 -> {
                val function: AssetDownloader = b as AssetDownloader
                val request:DownloadRequest  = c as DownloadRequest
                val download: AssetDownloadListener = d as AssetDownloadListener

                 // Forwards the downloader, request and listener unchanged, in that order.
                 AssetDownloader.a(function, request, download)
            }
            6 -> {
                val defaultAdLoader: DefaultAdLoader = b as DefaultAdLoader

                val ex:Throwable =  c as Throwable
                val placement: Placement = d as Placement

                // Branches 6 and 7 forward to two different static helpers and pass placement in
                // different positions: third here, second in branch 7.
                `DefaultAdLoader$fetchAdMetadata$1`.a(defaultAdLoader, ex,  placement)
            }
            7 -> {
                val  defaultAdLoader: DefaultAdLoader = b as DefaultAdLoader
                val placement: Placement = c  as Placement
                val response: Response = d as Response
                `DefaultAdLoader$fetchAdMetadata$1`.b(defaultAdLoader, placement, response)
            }
            8 -> {
                val fileV: File = b as File
                val js: File = c as File
                val assetDir: File = d as File
                `MraidJsLoader$downloadJs$1$2`.b(fileV, js, assetDir)
            }
            9 -> {
                val error: AssetDownloadListener.DownloadError = b  as AssetDownloadListener.DownloadError
                val request: DownloadRequest = c as DownloadRequest
                val assertDir: File = d as File
                `MraidJsLoader$downloadJs$1$2`.a(error, request, assertDir)
            }
            10 -> {
                val t: TpatSender = b as TpatSender
                val url: String = c as String
                val ua: String = d as String
                TpatSender.b(t, url, ua)
            }
            11 -> {
                val source: String = b as String
                val loader: ImageLoader = c as ImageLoader
                val callback: Function1<String, Unit> = d as Function1<String, Unit>
                ImageLoader.a(source, loader, callback)
            }
            12 ->{
                val view: View = b as View
                val activityBase : MapActivityBase= c  as MapActivityBase
                val adView:  androidx.compose.runtime.q_2 =   d as androidx.compose.runtime.q_2
                // Queues a new selector-18 runnable on the view's message queue with a 500 ms
                // delay. The branch itself does nothing else.
                view.postDelayed(com.google.firebase.remoteconfig.e_2(18, activityBase, adView), 500)
            }
            13 -> {
                val controller:  MainActivity = b as MainActivity
                val bottomNavigationView: BottomNavigationView = c as BottomNavigationView
                val item: MenuItem = d as MenuItem
                // The flag is raised only for the duration of the selectedItemId assignment. Any
                // item-selection listener that the assignment triggers synchronously sees
                // pendingSync as true, and the flag drops back to false once the assignment
                // returns.
                controller.pendingSync = true
                bottomNavigationView.selectedItemId = item.itemId
                controller.pendingSync = false
            }
            14 -> {
                // The error is cast as nullable, and a null value is exactly what selects the
                // success path below.
                val t =  c as Throwable?
                val routeResultCallback: ResultRelay = b as ResultRelay
                val route: List<*> = d  as List<*>
                if (t != null) {
                    // An error occurred. Notify the callback of the error.
                    routeResultCallback.callback.onError(t)
                } else {
                    // On success, the list from d is handed over as is. An empty list still counts
                    // as a result, not an error.
                    routeResultCallback.callback.onResult(route)
                }
            }
            15 -> {
                val miniStories = b as ArrayList<CameraEntry>
                val f: l0_2 = c as l0_2
                val id = d as String
                try {
                   // find returns the first entry whose cameraId matches, or null. With no match,
                   // the safe calls skip the call to j entirely.
                   val miniStory = miniStories.find { it.cameraId() == id }
                    // An IllegalArgumentException thrown here is caught and dropped, so the
                    // runnable finishes without reporting anything.
                    miniStory?.stateData()?.j(f)
                } catch (e: IllegalArgumentException) {
                }
            }
            16 -> {
                val map = b as CamsMap
                val info = c as InfoWindowData
                val infoWindow= d as View
                var point: Point?=null

                // If the map or its projection is not yet available, point stays null and the info
                // window keeps its current position.
                val projection = map.googleMap?.projection
                if (projection != null) {
                    point = projection.toScreenLocation(LatLng(info.latitude!!, info.longitude!!))
                }
                if(point!=null){
                    // Centres the window horizontally on the marker's screen point and puts its
                    // bottom edge on that point. For a point of (300, 500) and a 200×120 window, x
                    // becomes 200 and y becomes 380.
                    infoWindow.x = point.x - infoWindow.width / 2.0f
                    infoWindow.y = point.y.toFloat() - infoWindow.height
                }


            }
            17 -> {
                val isCancelled = b as AtomicBoolean
                val completer = c as CallbackToFutureAdapter.Completer<Any?>
                val function = d as Function0<*>

                // If the flag is already set, the function is not called and the completer is left
                // untouched.
                if (!isCancelled.get()) {
                    try {
                        // Any Throwable from the function, Errors included, is routed into the
                        // future instead of escaping run().
                        completer.set(function())
                    } catch (t: Throwable) {
                        completer.setException(t)
                    }

                }
            }
            18 -> {
                val isCancelled = b as AtomicBoolean
                val completer = c as CallbackToFutureAdapter.Completer<Any?>
                val function = d as Function0<*>

                if (!isCancelled.get()) {
                    try {
                        completer.set(function())
                    } catch (t: Throwable) {
                        completer.setException(t)
                    }

                }
            }
            19 -> {
                val  button = b as Ref.BooleanRef
                val consentInformation: ConsentInformation = c as ConsentInformation
                val onResult: Function1<Boolean, Unit> = d as Function1<Boolean, Unit>
                // The BooleanRef acts as a one-shot guard shared with whatever else holds it. If
                // another path has already set it, this timeout does nothing. Otherwise the
                // timeout claims it by setting it to true, logs, records "consent_failed" and
                // reports false exactly once.
                if (!button.element) {
                    LogUtils.log("Timeout reached. Cancelling consent request. status " +
                            consentInformation.consentStatus, "ConsentForm")
                    button.element = true
                    Analytics.logEvent("consent_failed", "consent_failed")
                    onResult(false)
                }
            }
            20 -> {
                val  states: DefaultProcessor = b as DefaultProcessor
                val runWithLifecycle: Runnable = c as Runnable
                val execution: Runnable = d as Runnable

                // Chooses between the two runnables based on the processor's released flag at the
                // moment run() executes. Exactly one of them runs, on the current thread.
                if (states.released) {
                    runWithLifecycle.run()
                } else {
                    execution.run()
                }
            }
            21 -> {
                val  q:DefaultProcessor = b as DefaultProcessor
                val disposable: RangeSpec = c as RangeSpec
                val completer: CallbackToFutureAdapter.Completer<Void?> = d as CallbackToFutureAdapter.Completer<Void?>
                try {
                    // The completer is resolved with null only after setUp returns. Only a
                    // RuntimeException is routed to setException, so any other Throwable
                    // propagates out of run() without completing the future.
                    q.renderer.setUp(disposable)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            22 -> {
                val predicate: OutputBinder = b as OutputBinder

                val querySpec: OutputConfig = c as OutputConfig

                val entry: Map.Entry<*, *> =
                    d as Map.Entry<*, *>

                // Passes the config and the map entry to the binder unchanged.
                predicate.bind(querySpec,  entry)
            }
            23 -> {
                val q: EffectProcessor = b as EffectProcessor
                val disposable: RangeSpec = c as RangeSpec

                val completer: CallbackToFutureAdapter.Completer<Void?> = d as CallbackToFutureAdapter.Completer<Void?>
                try {
                    // This uses the same setUp-then-complete order and RuntimeException handling
                    // as branch 21.
                    q.renderer.setUp(disposable)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            24 -> {
                val states: EffectProcessor = b as EffectProcessor
                val runWithLifecycle: Runnable = c  as Runnable
                val execution: Runnable = d  as Runnable

                if (states.released) {
                    runWithLifecycle.run()
                } else {
                    execution.run()
                }
            }
            25 ->{
                val compatConfig: BackgroundLoader = b as BackgroundLoader
                val promise: LoadCallback = c as LoadCallback
                val poolSize: ThreadPoolExecutor =  d as ThreadPoolExecutor
                try {
                    // A null factory result is turned into a RuntimeException so that the single
                    // catch block below handles both a missing provider and a failed load.
                    val fontProviderHelper: FontEmojiConfig? = EmojiConfigFactory.create(compatConfig.context)
                    if (fontProviderHelper == null) throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontsContractCompat =
                        fontProviderHelper.metadataLoader as MetadataLoader
                    run {
                        // The executor is swapped while holding the loader's own lock, so code
                        // that synchronizes on that lock sees a consistent executor.
                        synchronized((fontsContractCompat as FontMetadataLoader).lock) {
                            fontsContractCompat.executor = poolSize
                        }
                    }
                    // The adapter carries both the callback and the pool.
                    fontsContractCompat.load(
                        LoadCallbackAdapter(
                            promise,
                            poolSize
                        )
                    )
                } catch (t: Throwable) {
                    // On failure the callback is told first, and then the pool is shut down.
                    // ThreadPoolExecutor.shutdown accepts no new tasks but still lets tasks that
                    // were already submitted finish.
                    promise.onFailed(t)
                    poolSize.shutdown()
                }
            }
            26 -> {
                val  frag: PaywallFragment = b as PaywallFragment
                val  listener: HeaderOffsetListener = c as HeaderOffsetListener
                val appBarLayout:  AppBarLayout = d as AppBarLayout
                // When the fragment's binding is null, the listener is not called. Otherwise it
                // receives an offset of 0 for the given AppBarLayout.
                frag.binding?.let { listener.onOffsetChanged(appBarLayout, 0) }
            }
            27 -> {
                val  view = b as BridgeWebView
                val method = c as String
                val params: ArrayList<*> = d  as ArrayList<*>
                // Builds a call such as "javascript:setVolume(1,true)" from the method "setVolume"
                // and the params [1, true]. joinToString uses each element's toString and adds no
                // quotes, so string values are inserted exactly as they are.
                view.loadUrl("javascript:" + method + "(" + params.joinToString(",") + ")")


            }
            28 -> {
                val wrapper = b as CaptureControl
                val executor: Executor = c as Executor
                val subscriber: CaptureCallback= d as CaptureCallback
                // Adds the callback to the registry's set and records its executor in the map. The
                // casts require the registry to expose a HashSet and an ArrayMap, or they throw.
                val subscriberSet : CallbackRegistry =  wrapper.callbackRegistry
                (subscriberSet.callbacks as HashSet<Any?>).add(subscriber)
                (subscriberSet.callbackExecutors as ArrayMap<Any?, Any?>).put(subscriber, executor)
            }
            else -> {
                // Reached for every selector outside 0 to 28.
                val funcSetScreenFlashUiInfo =  b as FlashPreCaptureTask
                val frameInfoRef= c as AtomicReference<androidx.camera.core.internal.k>
                val completer: CallbackToFutureAdapter.Completer<Void?> = d as CallbackToFutureAdapter.Completer<Void?>
                LoadCallback.logDebug(
                    "Camera2CapturePipeline",
                    "ScreenFlashTask#preCapture: invoking applyScreenFlashUi"
                )
                // The flash UI expires three seconds from now.
                val expirationTimeMillis =
                    System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(3)
                // For a current time of 10,000 ms, the expiration passed on is 13,000 ms.
                // frameInfoRef.get() is whatever the reference holds at this moment, which may be
                // null.
                funcSetScreenFlashUiInfo.flashController.applyFlash(expirationTimeMillis, frameInfoRef.get())
                // The future is resolved with null as soon as applyFlash returns, without waiting
                // for anything further.
                completer.set(null)


            }
        }
    }
}
