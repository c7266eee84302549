// Library-internal kinds of app/dispatch2/TaskRunnable.kt, moved aside: copies of CameraX/LiveData/WorkManager/datatransport code that no built class creates; the real library runs them. Not compiled.
// Kind 1 is CameraX ImageCapture's onImageSaved dispatch (request.d is the saved-image callback) with the app's callback body inlined; that body is built in GpsCamClickListener's callback and GpsCamActivity.onImageSaved.
import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.media.ImageWriter
import android.net.Uri
import android.view.Surface
import androidx.compose.runtime.u2_2
import androidx.lifecycle.l0_2
import app.capture.ItemBinding
import app.listeners.ActivityTaskCoroutine
import app.ui.ViewUtils
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import d0.i0_2
import d0.k1_2
import app.dispatch2.f_2
import i0.b0_2
import i0.d0_2
import i0.e0_2
import i0.k0_2
import i0.m1_2
import i0.q1_2
import i0.y0_2
import java.io.File
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GpsCamActivity
import camera.capture.y1_2

            /**
             * Kinds 0 and 1 both take the same request type as target. Kind 0 treats the argument
             * as the failure and passes it to the request's single callback through N. Nothing
             * else on the request is touched.
             */
            0 -> {
                val request = target as f_2
                val error = argument as i0_2
                // Throws when the request has no callback instead of delivering the error nowhere.
                val callback = request.d ?: throw IllegalStateException("One and only one callback is allowed.")
                callback.N(error)
            }
            /**
             * Both the callback and the results are checked with requireNonNull, so a missing one
             * throws NullPointerException before any file scan, toast or UI change. After that the
             * steps run in a fixed order: resolve the URI, log it, maybe launch labelling, show
             * the toast, show the image, then reset the capture state.
             */
            1 -> {
                val request = target as f_2
                val results = argument as ua.d_2
                val callback = request.d
                Objects.requireNonNull(callback)
                Objects.requireNonNull(results)
                // The callback's activity must be a GpsCamActivity. Any other activity makes the
                // cast throw ClassCastException before any work is done.
                val activity = callback.activity as GpsCamActivity
                // When the saver returns no URI, the file is media-scanned and the URI stored in
                // the callback's reference is used instead, which may still be null.
                var savedUri = results.b as Uri?
                if (savedUri == null) {
                    // Both references are read from the callback object. The URI reference is read
                    // only after scanMediaFiles returns, and this code never writes it itself.
                    val fileRef = callback.fileRef as Ref.ObjectRef<*>
                    val uriRef = callback.uriRef as Ref.ObjectRef<*>
                    // fileRef must hold a File here; a null element throws.
                    ViewUtils.scanMediaFiles(activity, mutableListOf((fileRef.element!! as File).absolutePath))
                    savedUri = uriRef.element as Uri?
                }
                // Kotlin string concatenation turns a null URI into the text "null", so the log
                // line still appears when no URI was found.
                d8.i0_2.H("image saved at:" + savedUri)
                // A null captureLabel means no background labelling job is launched. The rest of
                // the success path runs either way.
                val label = activity.captureLabel
                if (label != null) {
                    // The labelling work runs on the IO dispatcher, off the thread running this
                    // task.
                    CoroutineScope(Dispatchers.IO).launch(block = ActivityTaskCoroutine(activity, savedUri, label, null, 2))
                }
                // The saved-image toast is shown even when no URI could be found.
                val string = activity.getString(R.string.image_saved)
                ViewUtils.showToastSafely(activity, string)
                // The saved image is shown only with a URI, but the capture state is reset in
                // either case.
                if (savedUri != null) {
                    GpsCamActivity.showSavedImage(activity, savedUri)
                }
                // The state is reset with true on every path that gets this far, and only after
                // the saved image has been shown.
                activity.updateCaptureState(true)
            }
            2 -> {
                val camera = target as d0_2
                val observer = argument as l0_2
                camera.j().b().j(observer)
            }
            3 -> {
                val camera = target as b0_2
                val callback = argument as e0_2
                camera.b().f(callback)
            }
            4 -> {
                val tracker = target as k0_2
                val camera = argument as d0_2
                // The removal and the empty check happen under the same lock so a concurrent add
                // cannot see a half-cleared tracker.
                synchronized(tracker.a) {
                    tracker.c.remove(camera)
                    if (tracker.c.isEmpty()) {
                        // When the last camera leaves, the pending completer is completed with
                        // null and both fields cleared; e must be non-null at that point or this
                        // throws.
                        tracker.e!!.b(null)
                        tracker.e = null
                        tracker.d = null
                    }
                }
            }
            /**
             * The get call blocks this task until it returns. If it throws any Exception, the
             * log-and-rethrow branch below runs in place of the counter update.
             */
            5 -> {
                val surface = target as y0_2
                val stackTrace = argument as String
                try {
                    surface.e.get()
                    // The counters are updated and logged only if the termination future completed
                    // normally.
                    surface.e(y0_2.n.decrementAndGet(), y0_2.m.get(), "Surface terminated")
                } catch (exception: Exception) {
                    // The stack trace string from the argument is written to the log first. The
                    // exception thrown next carries only the message and the caught cause, so the
                    // trace appears only in this log line.
                    ze.b_2.n(
                        "DeferrableSurface",
                        "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace
                    )
                    synchronized(surface.a) {
                        // %b prints the closed field as true or false and %s prints the use count.
                        // An example message reads "DeferrableSurface X [closed: true, use_count:
                        // 0] terminated with unexpected exception."
                        val message = String.format(
                            "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                            surface,
                            surface.c,
                            surface.b
                        )
                        // Thrown inside the lock so the closed flag and use count in the message
                        // are read consistently.
                        throw IllegalArgumentException(message, exception)
                    }
                }
            }
            /**
             * The observer is taken from the entry's key, not its value, and gets only the a field
             * of the state argument.
             */
            6 -> {
                val entry = target as Map.Entry<*, *>
                val state = argument as m1_2
                val observer = entry.key as q1_2
                observer.a(state.a)
            }
            7 -> {
                val holder = target as fd.b_2
                val consumer = argument as x0.c_2
                // Nothing is delivered when the live data holds no value yet.
                val state = (holder.b as androidx.lifecycle.k0_2).d() as m1_2?
                if (state != null) {
                    consumer.a(state.a)
                }
            }
            /**
             * If the task throws, the exception still propagates to the caller, but only after
             * executor.a() has run in the finally block.
             */
            8 -> {
                val executor = target as d8.y0_2
                val task = argument as Runnable
                try {
                    task.run()
                } finally {
                    // The executor is notified in finally, so it continues even if the task
                    // throws.
                    executor.a()
                }
            }
            /**
             * The forwarding observer is built before the null check. A null source therefore
             * throws only after that object exists, and the source list is never touched.
             */
            9 -> {
                val mediator = target as j0.m_2
                val source = argument as androidx.lifecycle.i0_2?
                val observer = el.e_2(u2_2(mediator, 24), 2)
                if (source == null) {
                    throw NullPointerException("source cannot be null")
                }
                // The entry wraps the source with an observer that forwards to the mediator.
                val sourceEntry = androidx.lifecycle.j0_2(source, observer)
                val sources = mediator.l
                var existing: Any? = null
                // The source list is searched first; a new node is appended at the tail, and an
                // empty list gets it as both head and tail, with the count bumped.
                val node = sources.a(source)
                if (node != null) {
                    existing = node.b
                } else {
                    // The count d is raised only when a new node is created. Finding an existing
                    // node leaves the list and its count unchanged.
                    val newNode = r.c_2(source, sourceEntry)
                    sources.d++
                    val tail = sources.b
                    // For an empty list the new node becomes both head and tail. With one node A,
                    // A.c points to the new node, the new node's d points back to A, and the tail
                    // moves to the new node.
                    if (tail == null) {
                        sources.a = newNode
                        sources.b = newNode
                    } else {
                        tail.c = newNode
                        newNode.d = tail
                        sources.b = newNode
                    }
                }
                // previous is non-null only when the source was already in the list. A new entry
                // therefore never reaches the observer mismatch check.
                val previous = existing as androidx.lifecycle.j0_2?
                if (previous != null && previous.b != observer) {
                    throw IllegalArgumentException("This source was already added with the different observer")
                }
                // A newly added source is observed at once only while the mediator has active
                // observers; otherwise that is left until it becomes active.
                if (previous == null && mediator.c > 0) {
                    // Example: with mediator.c equal to 0 the source is stored but f is not
                    // called. With c equal to 2 it is called at once with the new entry.
                    source.f(sourceEntry)
                }
            }

            /**
             * Kind 11 completes the completer with null before calling cancel, so its result is
             * settled before the cancel request is made.
             */
            11 -> {
                val completer = target as androidx.concurrent.futures.k
                val future = argument as androidx.concurrent.futures.n_2
                // The completer is set before the future is cancelled, so waiters see a null
                // result instead of only a cancellation.
                completer.b(null)
                future.cancel(true)
            }
            12 -> {
                val processor = target as l9.d_2
                val workSpec = argument as androidx.work.impl.i_2
                (processor.c as s9.e_2).F(workSpec, 3)
            }

            14 -> (target as y1_2).onImageReleased(argument as ImageWriter)
            15 -> {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // Passing false tells the scheduler the job needs no reschedule.
                service.jobFinished(params, false)
            }

            18 -> {
                val processor = target as q0.e_2
                val output = argument as q0.a_2
                processor.k.add(output)
            }
            /**
             * Kind 19 creates a surface from the output on processor.c's executor. The release
             * callback passed in is kind 2 of the d_2 type, built over this processor and output.
             */
            19 -> {
                val processor = target as q0.e_2
                val output = argument as q0.o_2
                val surface = output.d(processor.c, androidx.camera.core.internal.d_2(2, processor, output))
                processor.a.g(surface)
                // The surface is stored in h keyed by its output, after it has been handed to
                // processor.a.
                processor.h.put(output, surface)
            }
            /**
             * Kind 20 raises the count i before any surface exists, so a failure later in this
             * branch leaves the count already raised.
             */
            20 -> {
                val processor = target as q0.e_2
                val request = argument as k1_2
                // The count is raised before the surface is created, matching the release callback
                // registered below.
                processor.i++
                val renderer = processor.a
                s0.i_2.d(true, renderer.a)
                s0.i_2.c(renderer.c)
                // SurfaceTexture takes an OpenGL texture name, so renderer.m must name a texture
                // that already exists on the current GL context.
                val texture = SurfaceTexture(renderer.m)
                val size = request.b
                // The buffer size comes from the request so frames match the requested resolution.
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                val executor = processor.c
                // Both callbacks run on processor.c's executor. The one passed to request.a also
                // receives the texture and surface so it can release them.
                request.b(executor, q0.c_2(1, processor, request))
                request.a(surface, executor, q0.d_2(processor, request, texture, surface))
                // The processor itself is the frame listener. Frame callbacks are delivered on the
                // handler held in processor.d, not on the thread that runs this task.
                texture.setOnFrameAvailableListener(processor, processor.d)
            }
            /**
             * The reference is read only when this task runs, so whichever consumer is stored at
             * that moment gets the wrapped output, not the one stored when the task was queued.
             */
            21 -> {
                val output = target as q0.o_2
                @Suppress("UNCHECKED_CAST")
                ((argument as AtomicReference<*>).get() as b5.a_2<Any?>).accept(d0.h_2(output))
            }
            /**
             * Each listener receives the event's e field in list order. An exception from one
             * listener stops the loop and the rest are not called.
             */
            22 -> {
                @Suppress("UNCHECKED_CAST")
                val listeners = target as List<p9.a_2>
                val event = argument as q9.e_2
                for (listener in listeners) {
                    listener.a(event.e)
                }
            }
            /**
             * Kinds 23 to 27 share one pattern. Each listener of the bridge's owner is called in
             * turn with the owner's instance and the argument. Only the listener method and the
             * argument type differ, and a throwing listener skips the listeners after it.
             */
            23 -> {
                val bridge = target as qi.i_2
                val value = argument as qi.a_2
                val owner = bridge.a
                for (listener in owner.listeners) {
                    listener.d(owner.instance, value)
                }
            }
            24 -> {
                val bridge = target as qi.i_2
                val value = argument as qi.b_2
                val owner = bridge.a
                for (listener in owner.listeners) {
                    listener.h(owner.instance, value)
                }
            }
            25 -> {
                val bridge = target as qi.i_2
                val value = argument as String
                val owner = bridge.a
                for (listener in owner.listeners) {
                    listener.e(owner.instance, value)
                }
            }
            26 -> {
                val bridge = target as qi.i_2
                val value = argument as qi.c_2
                val owner = bridge.a
                for (listener in owner.listeners) {
                    listener.a(owner.instance, value)
                }
            }
            27 -> {
                val bridge = target as qi.i_2
                val value = argument as qi.d_2
                val owner = bridge.a
                for (listener in owner.listeners) {
                    listener.c(owner.instance, value)
                }
            }
            /**
             * Kind 28 raises the count e before creating the surface, as kind 20 does on its own
             * processor type.
             */
            28 -> {
                val processor = target as r0.e_2
                val request = argument as k1_2
                processor.e++
                val renderer = processor.a
                val primary = request.e
                val size = request.b
                s0.i_2.d(true, renderer.a)
                s0.i_2.c(renderer.c)
                // Primary requests use texture n and the rest texture o; only the secondary
                // texture gets the frame listener here.
                val textureName = if (primary) renderer.n else renderer.o
                val texture = SurfaceTexture(textureName)
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                // The release callback receives the same texture and surface created here, and it
                // runs on processor.c's executor.
                request.a(surface, processor.c, r0.d_2(processor, texture, surface))
                // A primary request overwrites processor.i and a secondary one overwrites
                // processor.j. A later request of the same kind therefore replaces the stored
                // texture.
                if (primary) {
                    processor.i = texture
                } else {
                    processor.j = texture
                    texture.setOnFrameAvailableListener(processor, processor.d)
                }
            }

            else -> {
                // Any kind not matched above lands here, so the target must be an r0.e_2 or the
                // cast throws ClassCastException. The steps mirror kind 19 but use release
                // callback kind 3.
                val processor = target as r0.e_2
                val output = argument as q0.o_2
                val surface = output.d(processor.c, androidx.camera.core.internal.d_2(3, processor, output))
                processor.a.g(surface)
                processor.h.put(output, surface)
            }
