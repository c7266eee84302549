/*
 * Adapts several camera, preview, flash and billing callbacks behind one class, storing an integer
 * kind, a target and an argument that are cast to concrete types only when a callback fires. apply
 * and attachCompleter switch on kind to choose a branch. onTransformationInfoUpdate and
 * onConsumeResponse ignore kind and cast directly. The kind and the stored values must therefore
 * match the interface the instance is handed to, or the casts fail at call time.
 */
package app.dispatch4

import android.view.Surface
import androidx.compose.ui.platform.u_2
import androidx.media3.exoplayer.analytics.w_2
import paywall3.BillingEvents
import paywall3.PurchaseError
import app.billing3.BillingResult
import app.billing3.ConsumeResponseListener
import app.billing3.DrawableLoader
import app.camera.DynamicRange
import app.camera.ImmediateSurface
import app.camera.SurfaceRequest
import app.camera.TransformationInfo
import app.camera.TransformationInfoListener
import app.camera.impl.CameraControlInternal
import app.camera.impl.CaptureConfig
import app.camera.impl.DeferrableSurface
import app.camera.impl.SurfaceClosedException
import app.camera2.CaptureResultWaiter
import app.camera2.CaptureSession
import app.camera2.FlashController
import app.camera2.SyncCaptureSession
import app.capture.CaptureNode
import app.capture.TakePictureManager
import app.effects.DualSurfaceProcessor
import app.futures.AsyncFunction
import app.futures.FailedFuture
import app.futures.FutureUtils
import app.opengl.GlUtils
import app.opengl.InputFormat
import app.preview.CaptureWaitMarker
import app.preview.TextureViewImplementation
import app.support.CameraUtils
import com.google.common.util.concurrent.ListenableFuture
import timber.log.Timber
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds no state beyond the three constructor values; a wrong pairing of kind, target and argument
 * surfaces as a ClassCastException only when the callback runs.
 */
class CallbackDispatcher(private val kind:Int, private val target:Any, private val argument:Any) : androidx.concurrent.futures.l, TransformationInfoListener, ConsumeResponseListener, AsyncFunction {

    /**
     * Selects kind 9, the capture-result wait branch of attachCompleter; only the control and the
     * callback list are stored.
     */
    constructor(control: CameraControlInternal, callbacks: ArrayList<*>, marker: CaptureWaitMarker) : this(9, control, callbacks)

    /**
     * Kind 0 starts renderer initialization on this GL processor once a completer is attached.
     */
    constructor(processor: GlSurfaceProcessor, dynamicRange: DynamicRange) : this(0, processor, dynamicRange)

    /**
     * Kind 2 follows the same initialization path for the dual-surface processor.
     */
    constructor(processor: DualSurfaceProcessor, dynamicRange: DynamicRange) : this(2, processor, dynamicRange)

    @Override
    override fun onTransformationInfoUpdate(info:TransformationInfo) {
        val processor=target as GlSurfaceProcessor
        val request=argument as SurfaceRequest
        val format:InputFormat = if (request.dynamicRange.is10BitHdr()) {
            if((info.hasCameraTransform)){
                InputFormat.YUV
            } else{
                InputFormat.DEFAULT
            }
        } else {
            InputFormat.DEFAULT
        }
        val renderer:GlRenderer = processor.renderer
        GlUtils.checkInitialized((true), renderer.initialized)
        GlUtils.checkGlThread(renderer.glThread)
        if (renderer.inputFormat != format) {
            renderer.inputFormat = format
            renderer.updateProgram((renderer.programConfig))
        }
    }
    @Override
    override fun apply(o:Any?):ListenableFuture<*> {
        // Acts as an async transform; the incoming value o is read only by the fallback branch.
        when(kind){
            4->{
                val manager=target as TakePictureManager
                val configs=argument as ArrayList<*>
                val holder=manager.imagePipelineHolder
                // Only the first capture config is consulted; quality falls back to 100 and
                // rotation to 0 when the option is absent.
                val jpegQuality:Int=Objects.requireNonNull((configs.get(0) as CaptureConfig).implementationOptions.retrieveOption((CaptureConfig.OPTION_JPEG_QUALITY), (100)) as Int?)
                val rotation:Int=Objects.requireNonNull((configs.get(0) as CaptureConfig).implementationOptions.retrieveOption((CaptureConfig.OPTION_ROTATION), (0)) as Int?)
                val pipelineRef=(holder.value as CaptureNode).pipelineRef
                // Without a pipeline reference the request fails at once instead of waiting for a
                // pipeline to appear.
                return if (pipelineRef != null) {
                    (pipelineRef.pipeline as ImagePipeline).takePicture(jpegQuality, rotation)
                } else {
                    val error=Exception("Failed to take picture: pipeline is not ready.")
                    FailedFuture((error), (1))
                }
            }
            5->{
                val session=target as CaptureSession
                val surface:DeferrableSurface=argument as ImmediateSurface
                // Session and surface are closed before release, and the release future is
                // returned so callers can chain on teardown.
                session.close()
                surface.close()
                return session.release()
            }
            7->{
                val controller=target as FlashController
                val future=argument as androidx.concurrent.futures.n_2
                // Three seconds, i.e. 3000 ms, passed together with the controller's scheduled
                // executor.
                val toMillis:Long=TimeUnit.SECONDS.toMillis((3L))
                val executor:ScheduledExecutorService = controller.scheduledExecutor
                return DrawableLoader.toFuture((w_2(future, (executor), (toMillis), (3))))
            }
            else ->{
                val session=target as SyncCaptureSession
                val surfaces=argument as ArrayList<*>
                val list=o as List<*>
                CameraUtils.logDebug(("SyncCaptureSessionBase"), ("[" + session + "] getSurface done with results: " + list))
                // An empty result list fails. A null entry fails with SurfaceClosedException
                // naming the surface at the same index: results [a, null] blame element 1 of the
                // argument list.
                return if (list.isEmpty()) {
                    val error=IllegalArgumentException("Unable to open capture session without surfaces")
                    FailedFuture((error), (1))
                } else if (list.contains(null)) {
                    val closedException=SurfaceClosedException(("Surface closed"), (surfaces.get(list.indexOf(null)) as DeferrableSurface))
                    FailedFuture((closedException), (1))
                } else {
                    FutureUtils.immediateFuture((list))
                }
            }
        }
    }

    @Override
    override fun attachCompleter(completer:androidx.concurrent.futures.k):Any {
        // Each branch starts work that will later complete the given completer, and returns a
        // label describing that operation.
        when(kind){
            0 ->{
                val processor=target as GlSurfaceProcessor
                val dynamicRange=argument as DynamicRange
                processor.executeSafely(com.google.firebase.crashlytics.internal.common.l(processor, dynamicRange, completer), (u_2(9)))
                return "Init GlRenderer"
            }
            2 -> {
                val processor=target as DualSurfaceProcessor
                val dynamicRange=argument as DynamicRange
                processor.executeSafely(com.google.firebase.crashlytics.internal.common.l(processor, dynamicRange, completer), u_2(9))
                return "Init GlRenderer"
            }
            6 -> {
                val controller=target as FlashController
                val reference=argument as AtomicReference<*>
                // Handed to the main executor rather than run on the calling thread.
                CameraUtils.mainExecutor().execute(com.google.firebase.crashlytics.internal.common.l(controller, reference, completer, 29))
                return "OnScreenFlashStart"
            }
            9 -> {
                val control=target as CameraControlInternal
                val callbacks=argument as ArrayList<Any?>
                // The waiter is both kept in the shared callback list and registered on the
                // control; the direct executor runs it on whichever thread reports capture
                // results.
                val waiter=CaptureResultWaiter(completer, control)
                callbacks.add(waiter)
                control.addCaptureCallback(CameraUtils.directExecutor(), waiter)
                return "waitForCaptureResult"
            }
            else ->{
                val implementation=target as TextureViewImplementation
                val surface=argument as Surface
                CameraUtils.logDebug(("TextureViewImpl"), ("Surface set on Preview."))
                // The completer is wrapped into the result listener passed along with the surface.
                implementation.surfaceRequest.provideSurface(surface, CameraUtils.directExecutor(), (androidx.window.layout.s_2(completer, 5)))
                return "provideSurface[request=" + (implementation.surfaceRequest) + " surface=" + surface + "]"
            }
        }
    }

    @Override
    override fun onConsumeResponse(result:BillingResult, purchaseToken:String) {
        val productId=target as String
        val onComplete=argument as () -> Any?
        Timber.d("[Billing] consumePurchase result: code=%d productId=%s", result.responseCode, productId)
        val responseCode = result.responseCode
        if(responseCode != 0){
            Timber.e("[Billing] consumePurchase FAILED: productId=%s code=%d msg=%s", productId, responseCode, result.debugMessage)
            BillingEvents.onBillingError(PurchaseError.ConsumptionFailed(productId, result.responseCode))
        }
        (onComplete.invoke())
    }
}
