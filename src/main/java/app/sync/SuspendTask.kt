/*
 * Runs one of nine coroutine bodies chosen by kind, using the constructor arguments as its
 * captured values and the argument of invoke as its scope. Kind 0 sends a transform to a store's
 * write actor and returns the transform's answer. Kinds 1 and 3 feed a producer until the
 * collector closes it. Kind 2 queues a bring-into-view request. Kinds 6 to 8 change view-model
 * state and then call a callback on the main thread. Nothing is shared between instances, so each
 * instance runs one body with its own values.
 */
package app.sync

import android.net.NetworkRequest
import android.net.Uri
import android.view.InputEvent
import java.io.File
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import viewmodel.CamerasViewModel
import viewmodel.GalleryViewModel
import viewmodel.LanguageViewModel

/**
 * Several coroutine bodies in one class: [kind] selects the body that runs, the constructor
 * arguments are its captures and the argument of [invoke] is the scope it runs in.
 */
class SuspendTask(
    private val receiver: Any?,
    private val argument: Any?,
    private val extra: Any?,
    private val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * Kind 1: the file goes into extra, and receiver and argument stay null.
     */
    constructor(file: File) : this(null, null, file, 1)

    /**
     * Builds any kind that needs no receiver, with argument and extra passed through unchanged.
     */
    constructor(argument: Any?, extra: Any?, kind: Int) : this(null, argument, extra, kind)

    /**
     * Kind 0: the store goes into argument and the transform into extra, which is where branch 0
     * reads them back.
     */
    constructor(store: IncludedToolbarBinding, transform: suspend (Any?) -> Any?) :
        this(null, store, transform, 0)

    /**
     * Kind 2: all three values are stored as given, in receiver, argument and extra.
     */
    constructor(
        node: n1.g_2,
        coordinator: androidx.compose.ui.node.m1_2,
        boundsProvider: () -> n2.g_2?,
    ) : this(node, coordinator, boundsProvider, 2)

    /**
     * Each branch casts the captured values to the types its kind expects. An instance built with
     * a kind that does not match its values fails with ClassCastException when it runs.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: Any?): Any? {
        when (kind) {
            0 -> {
                // queue the transform on the store's write actor and wait for its result
                val store = argument as IncludedToolbarBinding
                val callerScope = scope as CoroutineScope
                val ack = CompletableDeferred<Any?>()
                // The cache state read at this moment goes into the message, so the transform is
                // paired with the state the caller saw.
                val lastState = store.cache.currentState()
                val message = UpdateMessage(
                    extra as suspend (Any?) -> Any?,
                    ack,
                    lastState,
                    callerScope.coroutineContext,
                )
                val actor = store.writeActor
                // trySend never suspends. A closed channel is rethrown on the next line, and any
                // other failure makes the check after it throw IllegalStateException.
                val result = (actor.d as SendChannel<Any?>).trySend(message)
                result.onClosed { throw it ?: ClosedSendChannelException("Channel was closed normally") }
                check(result.isSuccess)
                // getAndIncrement returns the count before this send. Only a sender that finds it
                // at 0 launches the block in the actor's scope, so senders that arrive while the
                // count is above zero add to the queue without launching again.
                if ((actor.e as AtomicCounter).count.getAndIncrement() == 0) {
                    (actor.b as CoroutineScope).launch(
                        block = f8.q_2(actor, null, 14) as suspend CoroutineScope.() -> Unit,
                    )
                }
                // Suspends until the message's deferred is completed and returns that value, or
                // rethrows the exception it was completed with.
                return ack.await()
            }
            1 -> {
                // emit once, then on every change the watcher reports in the file's folder
                val producer = scope as ProducerScope<Unit>
                val file = extra as File
                val listener = g1.p1_2(3, file, producer)
                // The watch is placed on the parent folder before the first emit. A change right
                // after that emit is therefore still reported. A file with no parent makes the !!
                // throw NullPointerException.
                val handle = MulticastFileWatcher.observe(file.parentFile!!, listener)
                producer.send(Unit)
                // Keeps the producer open until its collector cancels or closes it, then disposes
                // the watch handle.
                producer.awaitClose { handle.dispose() }
            }
            2 -> {
                // bring the coordinator's bounds into view unless they are already fully visible
                val node = receiver as n1.g_2
                val contentNode = node.a
                val localRect = n1.e_2(
                    node,
                    argument as androidx.compose.ui.node.m1_2,
                    extra as () -> n2.g_2?,
                )
                // A null result means there is nothing to show, and the body returns without
                // suspending.
                val bounds = localRect.invoke() as n2.g_2?
                if (bounds != null && !contentNode.s0(bounds, contentNode.i)) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val request = androidx.compose.foundation.gestures.h_2(localRect, continuation)
                        val queue = contentNode.e
                        val requests = queue.b as a2.e_2
                        // Bounds are read again inside the suspension. If they have become null,
                        // the caller resumes at once and nothing is queued.
                        val currentBounds = localRect.invoke() as n2.g_2?
                        if (currentBounds == null) {
                            continuation.resume(Unit)
                        } else {
                            // The handler built from the queue and request runs if the caller is
                            // cancelled while waiting.
                            continuation.invokeOnCancellation(
                                androidx.compose.foundation.r_2(3, queue, request) as (Throwable?) -> Unit,
                            )
                            run enqueue@{
                                // Walks the queued requests from the last one back to the first
                                // and skips any whose bounds are null.
                                for (index in requests.c - 1 downTo 0) {
                                    val requestBounds = (requests.a[index] as androidx.compose.foundation.gestures.h_2)
                                        .a.invoke() as n2.g_2?
                                    if (requestBounds != null) {
                                        val intersection = currentBounds.d(requestBounds)
                                        // When d returns the new bounds unchanged, the new request
                                        // is inserted just after the request at index and the
                                        // search ends.
                                        if (intersection == currentBounds) {
                                            requests.a(index + 1, request)
                                            return@enqueue
                                        }
                                        if (intersection != requestBounds) {
                                            val interrupted = CancellationException(
                                                "bringIntoView call interrupted by a newer, non-overlapping call",
                                            )
                                            for (i in requests.c - 1..index) {
                                                (requests.a[index] as androidx.compose.foundation.gestures.h_2)
                                                    .b.cancel(interrupted)
                                            }
                                        }
                                    }
                                }
                                // Reached only when no queued request's check matched. The new
                                // request then goes to the front of the queue.
                                requests.a(0, request)
                            }
                            if (!contentNode.j) contentNode.t0()
                        }
                    }
                }
            }
            3 -> {
                // report network changes for the constraint's request while collected
                val controller = extra as o9.e_2
                val producer = scope as ProducerScope<Any?>
                val request: NetworkRequest? = (argument as k9.i_2).a()
                // With no network request, the producer is closed at once and the flow ends
                // without emitting.
                if (request == null) {
                    producer.close()
                } else {
                    val job = producer.launch(
                        block = f8.q_2(controller, producer, null, 16) as suspend CoroutineScope.() -> Unit,
                    )
                    val callback = o9.d_2(job, producer)
                    k9.z_2.d().a(o9.j_2.a, "NetworkRequestConstraintController register callback")
                    // The callback stays registered until awaitClose runs its block when the
                    // collector stops.
                    controller.a.registerNetworkCallback(request, callback)
                    producer.awaitClose { controller.a.unregisterNetworkCallback(callback) }
                }
            }
            4 -> {
                val workSpec = argument as s9.p_2
                val flow = (receiver as c7.f_2).b(workSpec)
                // Suspends until the flow returned for this work spec completes or the caller is
                // cancelled.
                flow.collect(
                    androidx.compose.foundation.text.selection.h0_2(8, extra as o9.g_2, workSpec)
                        as FlowCollector<Any?>,
                )
            }
            5 -> {
                val pointerScope = scope as androidx.compose.ui.input.pointer.z_2
                // coroutineScope returns only after every child launched inside the block has
                // finished.
                coroutineScope(
                    q1.h0_2(
                        pointerScope,
                        argument as q1.f1_2,
                        extra as androidx.compose.foundation.text.selection.v0_2,
                        null,
                    ) as suspend CoroutineScope.() -> Unit,
                )
            }
            6 -> {
                // toggle selection of all images of view type 0
                val images = argument as List<GalleryImageModel>
                val selected = (receiver as GalleryViewModel).selectedImages
                val size = selected.size
                val list = ArrayList<GalleryImageModel>()
                for (image in images) {
                    if (image.viewType == 0) list.add(image)
                }
                // Only the counts are compared. For example, 4 images of view type 0 with 4
                // selected clears the selection, while 2 selected makes it exactly those 4. Any
                // other view type is never selected.
                if (size == list.size) {
                    selected.clear()
                } else {
                    selected.clear()
                    for (model in images) {
                        if (model.viewType == 0) selected.add(model)
                    }
                }
                val onDone = extra as () -> Unit
                // The callback always runs on the main dispatcher, after the selection has
                // changed.
                withContext(Dispatchers.Main) { onDone() }
            }
            7 -> {
                // toggle selection of all cameras
                val cameras = argument as ArrayList<CamerasObject>?
                val selected = (receiver as CamerasViewModel).selectedCamIds
                // A null list never matches, so the selection is only cleared. Otherwise equal
                // sizes clear it and unequal sizes replace it with every cam_id in the list.
                if (cameras != null && selected.size == cameras.size) {
                    selected.clear()
                } else {
                    selected.clear()
                    if (cameras != null) {
                        for (camera in cameras) {
                            selected.add(camera.cam_id)
                        }
                    }
                }
                val onDone = extra as () -> Unit
                withContext(Dispatchers.Main) { onDone() }
            }
            8 -> {
                // store the chosen language
                val repository = (receiver as LanguageViewModel).settingsRepository
                val langCode = argument as String
                // apply changes the in-memory preferences at once and writes to disk in the
                // background. The "selectLang" flag is set true after the code is stored.
                repository.preferences.sharedPreferences.edit().putString("langCode", langCode).apply()
                repository.preferences.putBoolean("selectLang", true)
                val onDone = extra as () -> Unit
                withContext(Dispatchers.Main) { onDone() }
            }
            else -> {
                // Any kind not listed above reaches this branch, which passes the Uri and the
                // event to receiver's b.
                val source = argument as Uri
                val event = extra as InputEvent
                (receiver as y7.a_2).b.b(source, event)
            }
        }
        // Every branch except kind 0 ends here and gives Unit, whatever its body produced.
        return Unit
    }
}
