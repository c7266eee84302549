/*
 * Adapts one object to many unrelated callback interfaces (map clicks, task and consent results,
 * camera future completion, caption and subtitle delivery, HTTP log upload, event-store
 * maintenance, image capture and activity results) by casting the stored target to the type each
 * callback expects and forwarding to it. For several callbacks the integer kind decides both the
 * cast and the action, so a target and kind that do not belong together fail with
 * ClassCastException when the callback fires. The class holds no mutable state of its own; all
 * state lives in the target objects it forwards to.
 */
package app.callbacks

import actions.ActionCallback
import activityresult.ResultCallback
import activityresult.ResultData
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.View
import androidx.cardview.widget.CardView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ParsableByteArray
import builders.MetricsBuilder
import cameraimpl.CameraRegistry
import cameraimpl.ImageListener
import cameraimpl.ImageSource
import captions.CaptionUtil
import capturing.CaptureRequestInfo
import app.dispatch2.TaskRunnable
import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.EventListener
import com.applovin.shadow.okhttp3.internal.Util
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.firebase.encoders.EncodingException
import effects.Disposer
import effects.Effects
import encoding.CueEncoding
import eventstore.EventDatabase
import handles.ReleasableHandle
import imaging.CaptureFailure
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launcher.ResultLauncher
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AltitudeActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlaceDetailsActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.OxygenLevelActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.VoiceNavigation
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.CamsMap
import metrics.ClientMetrics
import metrics.DropReason
import mp4.Mp4Parser
import pipeline.ContentHolder
import results.ScreenResult
import seiqueue.SeiHandler
import subtitles.Sample
import subtitles.SubtitleWriter
import subtitles.TimedCues
import sync.GuardedWork
import text.CueSink
import threading.ThreadChecks
import timber.log.Timber
import transport.BackendRequest
import transport.BackendResponse
import transport.TransportBackend
import transportmodel.BatchedRequest
import transportmodel.LogResponse
import transportmodel.Uploader
import worldclock.TimezoneTask

/**
 * Shared callback class: each construction site passes the target object plus a [kind] tag
 * that selects the behaviour where one interface serves several call sites.
 */
class TaggedDispatcher(val target: Any, val kind: Int) :
    GoogleMap.OnMapClickListener,
    OnSuccessListener<Any?>,
    ResultCallback,
    SeiHandler,
    EventListener.Factory,
    GuardedWork,
    ImageListener,
    CallbackToFutureAdapter.Resolver<Any?>,
    Disposer,
    Consumer<Any?>,
    OnFailureListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    ActionCallback {

    /**
     * Kind 0 expects an AltitudeActivity; every other kind expects a NearbyPlaceDetailsActivity,
     * so no unknown kind is rejected and it fails only at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onMapClick(latLng: LatLng) {
        when (kind) {
            0 -> {
                val activity = target as AltitudeActivity
                // When the feature is available, the map work is queued and then the camera moves
                // to the tapped point. Otherwise the activity is told the feature is unavailable
                // and the click changes nothing on the map.
                if (activity.isFeatureAvailable) {
                    activity.runOnMap(androidx.compose.runtime.v2_2(11, activity, latLng))
                    activity.moveToLocation(latLng)
                } else {
                    activity.onFeatureUnavailable()
                }
            }
            else -> {
                val activity = target as NearbyPlaceDetailsActivity
                // The card view sits inside a ContentHolder in the place-details binding. A click
                // anywhere on the map makes it visible again.
                val root: View =
                    (activity.requireBinding().placeDetails.cardHolder as ContentHolder).content as CardView
                root.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every branch, including else, invokes the target as a one-argument function with the task
     * result, so kind has no effect on what happens here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(it: Any?) {
        when (kind) {
            1 -> (target as (Any?) -> Unit).invoke(it)
            2, 3 -> (target as (Any?) -> Unit).invoke(it)
            5, 6 -> (target as (Any?) -> Unit).invoke(it)
            7, 8 -> (target as (Any?) -> Unit).invoke(it)
            21 -> (target as (Any?) -> Unit).invoke(it)
            else -> (target as (Any?) -> Unit).invoke(it)
        }
    }

    /**
     * The completer is stored under the registry's lock so other code that synchronizes on the
     * same lock sees it. The returned string only serves as the future's debug tag.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val registry = target as CameraRegistry
        synchronized(registry.lock) {
            registry.deinitCompleter = completer
            return "CameraRepository-deinit"
        }
    }

    /**
     * Passes the SEI payload, with its presentation time in microseconds, to every caption output
     * the Mp4Parser target holds.
     */
    override fun handleSei(timeUs: Long, parsableByteArray: ParsableByteArray) {
        CaptionUtil.deliver(timeUs, parsableByteArray, (target as Mp4Parser).captionOutputs)
    }

    /**
     * Each HTTP call gets its own listener, built from the shared EventListener target and that
     * call.
     */
    override fun create(call: Call): EventListener {
        return Util.a(target as EventListener, call)
    }

    /**
     * Uploads a batched log request as gzip-compressed JSON over POST and folds every outcome into
     * a BackendResponse. Connection failures become 500 and encoding failures become 400. A
     * non-200 status comes back as is, a 200 carries the server's next-request delay, and a 301,
     * 302 or 307 carries the Location URL.
     */
    @Throws(IOException::class)
    fun sendRequest(request: BackendRequest): BackendResponse {
        val backend = target as TransportBackend
        val url = request.url as URL
        val tag = com.bumptech.glide.c_2.J("CctTransportBackend")
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend's configuration.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed automatically, so the Location header can go back to the
        // caller, which decides whether to retry against it.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when the request carries a key; a null key sends none.
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Closing the GZIP stream writes the gzip trailer before the response is read. The two
        // network exceptions are caught before the general IOException clause, because they are
        // subclasses of it and would otherwise be reported as 400.
        try {
            connection.outputStream.use { outputStream: OutputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.encoder.encode(
                        request.payload as BatchedRequest,
                        BufferedWriter(OutputStreamWriter(stream))
                    )
                }
            }
        } catch (e: ConnectException) {
            com.bumptech.glide.c_2.D("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            com.bumptech.glide.c_2.D("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            com.bumptech.glide.c_2.D("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        } catch (e: IOException) {
            com.bumptech.glide.c_2.D("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        }
        // Reading the response code waits for the server's reply to the body that was just
        // written.
        val responseCode = connection.responseCode
        val statusTag = com.bumptech.glide.c_2.J("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        com.bumptech.glide.c_2.y("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        com.bumptech.glide.c_2.y(
            "CctTransportBackend", "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )
        // Example: 404 returns (404, null, 0); 200 parses the body for nextRequestMillis; 302
        // skips this block and goes on to the Location header.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return BackendResponse(responseCode, null, 0L)
            }
            // The body is decompressed only when the server reports gzip Content-Encoding;
            // otherwise the raw stream is parsed.
            connection.inputStream.use { inputStream: InputStream ->
                val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    val nextRequestMillis =
                        LogResponse.parse(BufferedReader(InputStreamReader(it))).nextRequestMillis
                    return BackendResponse(responseCode, null, nextRequestMillis)
                }
            }
        }
        // Only a 301, 302 or 307 reaches this point. The redirect target is returned with a zero
        // delay.
        val location = connection.getHeaderField("Location")
        return BackendResponse(responseCode, URL(location), 0L)
    }

    /**
     * Releases the held handle through Effects when the owner disposes of this callback.
     */
    override fun dispose() {
        Effects.release(target as ReleasableHandle)
    }

    /**
     * Kind 27 clears recorded drop counts and stamps the upload time, kind 28 reads drop counts
     * into a ClientMetrics, and any other kind purges expired events. Each kind runs in its own
     * transaction.
     */
    override fun execute(): Any? {
        when (kind) {
            27 -> {
                val store = (target as Uploader).eventStore as EventDatabase
                val database: SQLiteDatabase = store.database()
                // Both statements commit together. If either throws, endTransaction runs without
                // setTransactionSuccessful and rolls both back, so drop counts are never cleared
                // without the upload time being updated.
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The current clock value, a long in milliseconds, is concatenated straight
                    // into the SQL statement.
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.now()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            28 -> {
                val store = target as EventDatabase
                // The builder starts with an empty entry list and an empty namespace. The rows
                // from log_event_dropped are then handed to withCursor, together with the store,
                // an empty map and this builder, and its result is taken as the ClientMetrics.
                val builder = MetricsBuilder(8, false)
                builder.window = null
                builder.entries = ArrayList<Any?>()
                builder.storage = null
                builder.namespace = ""
                val map = HashMap<Any?, Any?>()
                val database: SQLiteDatabase = store.database()
                database.beginTransaction()
                val metrics: ClientMetrics
                try {
                    metrics = EventDatabase.withCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        androidx.media3.exoplayer.source.h_2(store, map, builder, 20)
                    ) as ClientMetrics
                    // The read runs inside a transaction, so the drop counts are read in one
                    // consistent pass.
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return metrics
            }
            else -> {
                val store = target as EventDatabase
                // Example: now = 1,000,000 ms and cleanupAgeMs = 600,000 give a cutoff of 400,000,
                // so every event stamped before 400,000 ms is counted and deleted.
                val cutoff = store.clock.now() - store.config.cleanupAgeMs
                val database: SQLiteDatabase = store.database()
                database.beginTransaction()
                val deleted: Int
                try {
                    val args = arrayOf(cutoff.toString())
                    val cursor: Cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        // Each row holds the count of expired events for one transport. Each count
                        // is recorded as a MESSAGE_TOO_OLD drop before the rows are deleted,
                        // inside the same transaction.
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // The same cutoff argument is reused, so the delete removes exactly the events
                    // that were just counted. The number of deleted rows is returned.
                    deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
        }
    }

    /**
     * A delivered image goes straight to the stage. A null image, or an IllegalStateException
     * thrown anywhere in the try block, instead fails the pending capture request.
     */
    override fun onImageReady(source: ImageSource) {
        val stage = target as ContentHolder
        try {
            val image = source.latestImage()
            if (image != null) {
                stage.acceptImage(image)
                return
            }
            // The request's generation is captured so the failure applies only if the stage still
            // holds that same request. A request that was replaced or cleared is left alone.
            val request = stage.content as CaptureRequestInfo?
            if (request != null) {
                val generation = request.generation
                val failure = CaptureFailure("Failed to acquire latest image", null)
                ThreadChecks.checkMainThread()
                val current = stage.content as CaptureRequestInfo?
                if (current != null && current.generation == generation) {
                    val callback = current.callback
                    val task = callback.request
                    ThreadChecks.checkMainThread()
                    // An aborted callback gets neither a failure nor a retry.
                    if (!callback.aborted) {
                        ThreadChecks.checkMainThread()
                        // Example: with 2 retries left, the count drops to 1 and the task is
                        // retried. With 0 left, the failure is posted to the task's executor and
                        // no retry follows.
                        val remaining = task.remainingRetries
                        val retrying: Boolean
                        if (remaining > 0) {
                            task.remainingRetries = remaining - 1
                            retrying = true
                        } else {
                            retrying = false
                        }
                        if (!retrying) {
                            ThreadChecks.checkMainThread()
                            task.executor.execute(TaskRunnable(0, task, failure))
                        }
                        // The callback is completed and its completer errored whether or not a
                        // retry follows. On retry, the same task is resubmitted through
                        // retryControl.
                        callback.markComplete()
                        callback.completer.setError(failure)
                        if (retrying) {
                            callback.retryControl.retry(task)
                            return
                        }
                    }
                }
            }
        } catch (e: IllegalStateException) {
            // Same failure path as above, but the thrown exception is kept as the CaptureFailure's
            // cause.
            val request = stage.content as CaptureRequestInfo?
            if (request != null) {
                val generation = request.generation
                val failure = CaptureFailure("Failed to acquire latest image", e)
                ThreadChecks.checkMainThread()
                val current = stage.content as CaptureRequestInfo?
                if (current != null && current.generation == generation) {
                    val callback = current.callback
                    val task = callback.request
                    ThreadChecks.checkMainThread()
                    if (!callback.aborted) {
                        ThreadChecks.checkMainThread()
                        val remaining = task.remainingRetries
                        var retrying = false
                        if (remaining > 0) {
                            task.remainingRetries = remaining - 1
                            retrying = true
                        }
                        if (!retrying) {
                            ThreadChecks.checkMainThread()
                            task.executor.execute(TaskRunnable(0, task, failure))
                        }
                        callback.markComplete()
                        callback.completer.setError(failure)
                        if (retrying) {
                            callback.retryControl.retry(task)
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 19 records the cues as a subtitle sample and writes it when the seek position allows.
     * Any other kind passes the cues to a CueSink.
     */
    override fun accept(value: Any?) {
        when (kind) {
            19 -> {
                val writer = target as SubtitleWriter
                val cues = value as TimedCues
                // The sample keeps the start time together with the cues encoded with their
                // duration.
                val trackDecoderInfo = Sample(cues.startTimeUs, CueEncoding.encode(cues.cues, cues.durationUs))
                writer.samples.add(trackDecoderInfo)
                val seekTime = writer.seekTimeUs
                // Every sample is kept, but only samples at or after the seek time are written.
                // Example: with seek at 5,000,000 µs, a cue starting at 4,000,000 µs is stored but
                // not written. With TIME_UNSET, every sample is written.
                if (seekTime == C.TIME_UNSET || cues.startTimeUs >= seekTime) {
                    writer.write(trackDecoderInfo)
                }
            }
            else -> (target as CueSink).onCues(value as TimedCues)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(o1: Any?) {
        when (kind) {
            4 -> {
                val activity = target as GPSCamGalleryActivity
                val result = o1 as ResultData
                // Both branches reload, so the gallery refreshes whatever the result code is.
                if (result.resultCode == -1) {
                    activity.galleryViewModel().reload()
                } else {
                    activity.galleryViewModel().reload()
                }
            }
            11 -> {
                val voiceNavigation = target as VoiceNavigation
                val result = o1 as ResultData
                if (result.resultCode == -1) {
                    val data: Intent? = result.data
                    val stringArrayListExtra: ArrayList<String>? =
                        data?.getStringArrayListExtra("android.speech.extra.RESULTS")
                    // Only the first speech-recognition candidate is used. A missing or empty list
                    // shows no loading state and starts no search.
                    if (!stringArrayListExtra.isNullOrEmpty()) {
                        val query = stringArrayListExtra[0]
                        voiceNavigation.showLoading(true)
                        // Any running search is cancelled before the new one is launched on IO, so
                        // only the latest query's results arrive.
                        val job = voiceNavigation.searchJob
                        job?.cancel(null)
                        voiceNavigation.searchJob = voiceNavigation.lifecycleScope.launch(
                            Dispatchers.IO,
                            block = androidx.compose.foundation.b_2(voiceNavigation, query, null, 27)
                                as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
            }
            12 -> {
                val activity = target as WorldClockActivity
                val result = o1 as ResultData
                if (result.resultCode == -1) {
                    // The flag is set on any OK result, even when the intent has no time_zone
                    // extra to add.
                    activity.timeZoneAdded = true
                    val data: Intent? = result.data
                    val timeZone: TimezoneModel? = data?.getParcelableExtra("time_zone")
                    if (timeZone != null) {
                        val viewModel = activity.clockViewModel()
                        viewModel.viewModelScope.launch(
                            Dispatchers.IO,
                            block = TimezoneTask(viewModel, timeZone, null, 1) as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
            }
            else -> {
                // The stored callback gets the result once and is then cleared, so a later result
                // does not reach a stale callback; a null callback simply drops the result.
                val launcher = target as ResultLauncher
                val result = o1 as ScreenResult
                val callback = launcher.callback
                if (callback != null) {
                    callback.invoke(result)
                }
                launcher.callback = null
            }
        }
    }

    /**
     * Any failure, whatever the exception, is reported to the map as a failed load.
     */
    override fun onFailure(exc: Exception) {
        (target as CamsMap).onLoadFailed()
    }

    /**
     * Logs the form error's message under the ConsentForm tag, then invokes the target as a
     * no-argument function.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        Timber.tag("ConsentForm").d("consent form error:" + formError.message)
        (target as () -> Unit).invoke()
    }

    /**
     * The action always reports the oxygen-level feature as unavailable.
     */
    override fun onAction() {
        (target as OxygenLevelActivity).onFeatureUnavailable()
    }
}
