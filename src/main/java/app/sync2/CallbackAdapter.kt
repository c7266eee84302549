/*
 * Implements several callback interfaces in one class by casting the stored target to whatever
 * type each method needs, so a target of the wrong type fails with ClassCastException at call
 * time. Only attachCompleter and apply branch on the tag; the other methods ignore it.
 * attachCompleter hands a completer to a camera, surface, renderer or deferred job and returns a
 * fixed label. apply either starts a bounded wait on a ResultWaiter or forwards to the target
 * function. execute reads stored transport contexts from a database and reschedules them once the
 * transaction has closed.
 */
package app.sync2

import analytics.AnalyticsBridge
import android.os.Bundle
import android.util.Base64

import androidx.concurrent.futures.k
import androidx.concurrent.futures.l
import androidx.concurrent.futures.n_2
import androidx.fragment.app.n1_2
import androidx.media3.common.util.ParsableByteArray

import cameracore.CaptureSubmitter
import cameracore.ImageReaderProxy
import cameracore.OnImageAvailableListener

import capture.AePrecaptureStep
import camera.capture.AePrecaptureTrigger
import capture.CameraAvailabilityFetcher
import capture.CameraControl
import capture.CaptureCallback
import capture.CapturePipeline
import capture.PostCaptureStep
import capture.ResultWaiter
import capture.ZslControl

import captions.SeiReader

import checks.ResultCondition

import com.google.common.util.concurrent.ListenableFuture

import coroutines.DeferredValue
import coroutines.JobBase

import extractor.SeiConsumer
import extractor.SeiUtil
import extractor.StreamInfo

import functions.ValueFunction

import futures.AsyncFunction
import futures.ImmediateFuture

import futuresupport.FutureAdapters

import guard.CriticalSection

import handlers.CompletionCallback

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.g0_2

import listeners.ResultCallback


import mapping.Mappers

import media.SampleIndexMapper

import model.Transform

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

import persistence.SQLiteEventStore

import preview.TextureViewRenderer

import priority.PriorityMapping

import processing.SettableSurface
import processing.SurfaceOutput

import runtime.TransportContext

import scheduling.TransportSupport

import tasks.TaggedTask
import timber.log.Timber

import tracking.EventTarget

import workinit.PendingWorkInitializer

/**
 * Shared implementation of several callback interfaces; [tag] selects which behaviour
 * runs against [target] where one interface serves more than one use.
 */
class CallbackAdapter(val target: Any?, val tag: Int) : CriticalSection, n1_2, l, SeiConsumer,
    SampleIndexMapper, AsyncFunction, OnImageAvailableListener, ValueFunction, ResultCallback,
    EventListener.Factory {

    /**
     * Creates the tag-11 adapter around the submitter, so attachCompleter submits a still capture
     * with the completer wrapped in a CaptureCallback.
     */
    constructor(pipeline: CapturePipeline, submitter: CaptureSubmitter) : this(submitter, 11)

    /**
     * Delegates to Mappers.map with the target as the Transform, whatever the tag.
     */
    override fun applyMapping(input: Any?): Any? {
        return Mappers.map(target as Transform, input)
    }

    override fun attachCompleter(completer: k): Any? {
        // Each branch gives the completer to the target or to a task and returns a label naming
        // the operation; tags below 2, 4 to 6, 8, 12, 17 to 21 and above 22 all take the else
        // branch.
        when (tag) {
            2 -> {
                val surface = target as SettableSurface
                // The label includes the surface's hash code, so two surfaces usually give
                // different labels.
                surface.completer = completer
                return "SettableFuture hashCode: " + surface.hashCode()
            }
            3 -> {
                (target as SurfaceOutput).closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
            7 -> {
                val cameraControl = target as CameraControl
                // The completer goes into tagged task 3, which runs on the camera control's
                // executor rather than on the calling thread.
                cameraControl.executor.execute(TaggedTask(3, cameraControl, completer))
                return "updateSessionConfigAsync"
            }
            9 -> {
                val step = target as AePrecaptureStep
                step.cameraControl.meteringControl.triggerAePrecapture(completer)
                // The flag is set only after the trigger call returns, so an exception from that
                // call leaves it unset.
                step.precaptureState.triggered = true
                return "AePreCapture"
            }
            10 -> {
                (target as PostCaptureStep).cameraControl.postCaptureControl.onPostCapture()
                completer.b(null)
                return "invokePostCaptureFuture"
            }
            11 -> {
                (target as CaptureSubmitter).submit(CaptureCallback(completer, 0))
                return "submitStillCapture"
            }
            13 -> {
                (target as ResultWaiter).completer = completer
                return "waitFor3AResult"
            }
            14 -> {
                (target as AtomicReference<Any?>).set(androidx.camera.core.internal.k(completer, 1))
                return "OnScreenFlashUiApplied"
            }
            15 -> {
                val fetcher = target as CameraAvailabilityFetcher
                fetcher.executor.execute(TaggedTask(10, fetcher, completer))
                return "FetchData for CameraAvailability"
            }
            16 -> {
                val trigger = target as AePrecaptureTrigger
                trigger.executor.execute(TaggedTask(11, trigger, completer))
                return "triggerAePrecapture"
            }
            22 -> {
                (target as TextureViewRenderer).nextFrameCompleter.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
            else -> {
                // Every tag without its own branch lands here, so the target must be a
                // DeferredValue; the completion callback receives both the completer and the job.
                val job: JobBase = target as DeferredValue
                job.invokeOnCompletion(CompletionCallback(16, completer, job))
                return "Deferred.asListenableFuture"
            }
        }
    }

    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        val control = target as ZslControl
        try {
            // acquireLatestImage can return null when no new image is ready; only non-null images
            // are queued.
            val image = imageReader.acquireLatestImage()
            if (image != null) {
                control.imageBuffer.enqueue(image)
            }
        } catch (e: IllegalStateException) {
            // The exception is logged and swallowed, so this callback's image is skipped and the
            // error never reaches the reader.
            Timber.e("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message)
        }
    }

    override fun consume(presentationTimeUs: Long, seiBuffer: ParsableByteArray) {
        // Passes the timestamp and SEI payload on together with the SeiReader's output list.
        SeiUtil.consume(presentationTimeUs, seiBuffer, (target as SeiReader).outputs)
    }

    override fun create(call: Call): EventListener {
        return Util.a(target as EventListener, call)
    }

    override fun d(bundle: Bundle, key: String) {
        // Logs an event named by key, with the bundle as its parameters, against the wrapped
        // EventTarget.
        AnalyticsBridge.instance.logEvent(target as EventTarget, key, bundle)
    }

    override fun getSampleIndex(timeUs: Long): Long {
        val streamInfo = target as StreamInfo
        // Converts microseconds to a sample index and clamps it into 0..totalSamples-1; e.g.
        // 1,500,000 us at 44,100 Hz gives 66,150, which becomes 49,999 if there are 50,000
        // samples, and a negative time gives 0.
        return androidx.media3.common.util.Util.constrainValue(
            timeUs * streamInfo.sampleRate / 1000000L, 0L, streamInfo.totalSamples - 1L
        )
    }

    override fun execute(): Any? {
        val initializer = target as PendingWorkInitializer
        // The store must be an SQLiteEventStore, or the cast fails before any transaction starts.
        val database = (initializer.store as SQLiteEventStore).getDb()
        database.beginTransaction()
        val contexts: ArrayList<TransportContext>
        try {
            // The join keeps only contexts that have at least one stored event; selecting _id
            // makes DISTINCT yield one row per context even when two contexts share backend,
            // priority and extras.
            val cursor = database.rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                arrayOf<String>()
            )
            try {
                contexts = ArrayList()
                while (cursor.moveToNext()) {
                    val builder = TransportContext.builder()
                    builder.setBackendName(cursor.getString(1))
                    builder.priority = PriorityMapping.valueOf(cursor.getInt(2))
                    val extras = cursor.getString(3)
                    // A null column stays null; otherwise it holds Base64 text decoded with flag
                    // 0, the default alphabet.
                    builder.extras = if (extras != null) Base64.decode(extras, 0) else null
                    contexts.add(builder.build())
                }
            } finally {
                cursor.close()
            }
            // Marked successful only after the whole cursor has been read; if reading throws,
            // endTransaction runs without it and the contexts are never scheduled.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        // Reschedule every context that still has stored events.
        for (context in contexts) {
            (initializer.scheduler as TransportSupport).schedule(context, 1, false)
        }
        return null
    }

    override fun apply(input: Any?): ListenableFuture<*> {
        when (tag) {
            12 -> {
                val pipeline = target as CapturePipeline
                val enabled = input as Boolean?
                val future: ListenableFuture<*>
                // A null or false input skips the wait and returns the already-completed
                // NULL_FUTURE.
                if (enabled == true) {
                    val timeoutNanos = pipeline.timeoutNanos
                    val scheduler = pipeline.scheduler
                    val cameraControl = pipeline.cameraControl
                    val condition = ResultCondition(23)
                    // The conversion truncates: 1,500,000 ns becomes 1 ms, and anything under
                    // 1,000,000 ns becomes 0.
                    val toMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
                    val waiter = ResultWaiter(condition)
                    // The waiter is registered for capture results first; tagged task 9 then runs
                    // on the camera executor once its wait future completes.
                    cameraControl.addCaptureResultListener(waiter)
                    val listenerTask = TaggedTask(9, cameraControl, waiter)
                    val executor = cameraControl.executor
                    val waitFuture: n_2 = waiter.future
                    waitFuture.addListener(listenerTask, executor)
                    future = FutureAdapters.getFuture(
                        androidx.media3.exoplayer.analytics.w_2(waitFuture, scheduler, toMillis, 3)
                    )
                } else {
                    future = ImmediateFuture.NULL_FUTURE
                }
                return future
            }
            else -> return (target as g0_2).invoke(input) as ListenableFuture<*>
        }
    }
}
