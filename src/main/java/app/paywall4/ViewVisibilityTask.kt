/*
 * Runs one small action chosen by kind against an untyped target; run() casts target to the type
 * that kind expects, so a kind paired with the wrong target type fails with a ClassCastException
 * when it runs. Kinds 24 and 26 go through the two private helpers, which work under the lock of
 * the shared queue or store. Kind 14 is a whole frame step for spring animations: it advances each
 * running animation, clamps and finishes it, notifies end listeners, compacts the handler's list
 * and posts the next frame while any remain. Kind 16 builds emoji font metadata and hands it, or
 * the failure, to the loader's callback.
 */
package app.paywall4

import android.animation.ValueAnimator
import android.app.Activity
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import android.view.View
import android.widget.ImageView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar
import java.io.ByteArrayInputStream
import app.ui.binding.TrialImageTextBinding
import app.ui.binding.SliderImageAnimationPaywallBinding
import app.paywall5.PaywallFragment
import app.billing.ConnectionState
import app.billing.BillingConnectionManager
import app.billing.BillingStateListener
import app.io.StreamUtils
import app.work.DeferredAction
import app.common.ListenerHolder
import app.common.EmojiMetadata
import app.registry.ListenerRegistry
import app.listeners.RegistryListener
import app.compat.ActivityRestarter
import app.compat.RestartCallbacks
import app.tasks.CleanupTask
import app.widget.AnimatedIndicator
import app.callbacks.DeferredCallback
import app.playback.PlaybackSession
import app.playback.PlaybackQueue
import app.playback.EntryMap
import app.playback.EntryHandle
import app.render.RenderQueue
import app.store.EntryStore
import app.items.ItemStore
import app.animation.FrameAnimationHandler
import app.animation.SpringAnimator
import app.animation.AnimationScaleListener
import app.layout.SpringEndListener
import app.layout.LayoutEvents
import app.actions.PendingAction
import app.emoji.EmojiFontLoader
import app.fonts.TypefaceFactory
import app.util.TraceLabels
import app.fileio.FileMapper
import app.metadata.MetadataParser
import app.sheet.SettleTracker
import app.checks.Checks
import app.cache.ClearableCache
import app.scroll.ScrollSession
import app.selection.SelectionStore
import app.selection.SelectionKey
import camera.capture.PendingQueue
import camera.capture.CameraStateHandler
import camera.capture.CaptureProcessor
import camera.capture.StateObserver
import ui.transition.PopupMenuController
import ui.transition.MenuPresenter

/**
 * Runnable that performs one of several small tasks on [target], selected by [kind].
 */
class ViewVisibilityTask(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * Hands the whole pending list to process under the queue's lock and then empties it; the
     * clear sits in finally, so the same items are not handed over again after process throws. An
     * empty list is left untouched.
     */
    private fun flushPendingQueue() {
        val queue = target as PendingQueue
        synchronized(queue.lock) {
            if (!queue.pending.isEmpty()) {
                try {
                    queue.process(queue.pending)
                } finally {
                    queue.pending.clear()
                }
                return
            }
        }
    }

    /**
     * Refreshes the session before reading its store and changed keys, then dispatches entries
     * while holding the store's lock.
     */
    private fun dispatchSelection() {
        val session = target as ScrollSession
        session.refresh()
        val selectionStore = session.store as SelectionStore
        val delta = session.changedKeys as HashSet<*>?
        synchronized(selectionStore.lock) {
            // Only the changed keys are dispatched when known, otherwise every stored key.
            val keys: Iterator<*> = (delta ?: selectionStore.entries.keys).iterator()
            while (keys.hasNext()) {
                val key = keys.next() as SelectionKey
                // A changed key that is no longer in the store is skipped, so r!! is only reached
                // for keys present at this point.
                if (selectionStore.entries.containsKey(key)) {
                    val r = selectionStore.entries[key]
                    selectionStore.dispatch(r!!)
                }
            }
        }
    }

    override fun run() {
        // i holds the adapter's item count for kinds 0 and 18; it stays 0 when there is no
        // adapter, which fails the i > 1 test.
        var i = 0
        when (kind) {
            0 -> {
                val fragment = target as PaywallFragment4
                val binding = fragment.viewBinding
                if (binding != null && fragment.isAutoScrollEnabled) {
                    val adapter = (binding as TrialImageTextBinding).vpBenefits.adapter
                    if (adapter != null) {
                        i = adapter.itemCount
                    }
                    if (i > 1) {
                        // Advances one page and wraps: with 4 pages and current item 3, next is (3
                        // + 1) % 4 = 0. The change is animated and the next step is scheduled 3000
                        // ms later, so the pages keep cycling; without a binding, with auto-scroll
                        // off or with one page or fewer, nothing is rescheduled and the cycle
                        // stops.
                        val next = ((fragment.viewBinding!! as TrialImageTextBinding).vpBenefits.currentItem + 1) % i
                        (fragment.viewBinding!! as TrialImageTextBinding).vpBenefits.setCurrentItem(next, true)
                        fragment.scheduleAutoScroll(3000L)
                    }
                }
            }

            1 -> {
                val anchor = target as ImageView
                anchor.visibility = View.VISIBLE
            }

            2 -> StreamUtils.release(target as ByteArrayInputStream)

            3 -> (target as DeferredAction).execute()

            4 -> {
                val holder = target as ListenerHolder
                (holder.registry as ListenerRegistry).addListener(RegistryListener(holder, 0))
            }

            5 -> {
                val activity = target as Activity
                // A finishing activity is left alone.
                if (!activity.isFinishing) {
                    val handler = ActivityRestarter.mainHandler
                    val relaunchMethod = ActivityRestarter.relaunchMethod
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 the platform recreate() is used directly.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // Below 28 the reflective path is tried only when a stop method was found,
                        // and on API 26 and 27 only when the relaunch method was found as well;
                        // otherwise control falls through to the plain recreate() further down.
                        if ((sdk != 26 && sdk != 27 || relaunchMethod != null) &&
                            (ActivityRestarter.performStopMethod != null || ActivityRestarter.performStopLegacyMethod != null)
                        ) {
                            try {
                                val token = ActivityRestarter.tokenField.get(activity)
                                // Without a token or an activity thread value the code also falls
                                // through to the plain recreate().
                                if (token != null) {
                                    val activityThread = ActivityRestarter.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = RestartCallbacks(activity)
                                        // The callbacks are registered on the application before
                                        // the relaunch starts, and the finally block posts a
                                        // CleanupTask for the application and callbacks to the
                                        // main handler whether or not the relaunch throws.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        handler.post(com.google.common.util.concurrent.m0_2(9, callbacks, token))
                                        val relaunch = sdk == 26 || sdk == 27
                                        try {
                                            if (relaunch) {
                                                // On 26 and 27 the activity thread is relaunched by
                                                // reflection with the token and the fixed argument
                                                // list shown; on the other levels below 28
                                                // recreate() is called instead.
                                                relaunchMethod.invoke(
                                                    activityThread,
                                                    token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            handler.post(CleanupTask(9, application, callbacks))
                                        }
                                        // Returning here keeps the fallback recreate() below from
                                        // running a second time.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                        }
                        // Reached when any precondition fails or the reflective path throws, since
                        // every Throwable is swallowed above.
                        activity.recreate()
                    }
                }
            }

            6 -> {
                val indicator = target as AnimatedIndicator
                indicator.setProgress(0.0f)
            }

            7 -> (target as DeferredCallback).invoke()

            8 -> {
                val view = target as YouTubePlayerSeekBar
                view.g.text = ""
            }

            9 -> (target as PlaybackSession).close()

            // Kinds 10 and 12 do the same steps on a playback queue and a render queue: set
            // flushRequested, then drain.
            10 -> {
                val queue = target as PlaybackQueue
                queue.flushRequested = true
                queue.drain()
            }

            11 -> {
                // Kinds 11 and 13 refresh every entry of the store's map and do nothing when the
                // map is null.
                val entries = (target as EntryStore).entries as EntryMap?
                if (entries != null) {
                    for (entry in entries.values as Collection<EntryHandle>) {
                        entry.refresh()
                    }
                }
            }

            12 -> {
                val queue = target as RenderQueue
                queue.flushRequested = true
                queue.drain()
            }

            13 -> {
                val entries = (target as ItemStore).entries as EntryMap?
                if (entries != null) {
                    for (entry in entries.values as Collection<EntryHandle>) {
                        entry.refresh()
                    }
                }
            }

            14 -> {
                // Reads the animation list from the handler that owns the frame dispatcher, steps
                // each animation by the time since its own last frame, then compacts nulled slots
                // and posts itself again if any animation is left.
                val handler = (target as FrameAnimationHandler).frameDispatcher.owner as FrameAnimationHandler
                val frameTime = SystemClock.uptimeMillis()
                val animations = handler.animations
                val currentTime = SystemClock.uptimeMillis()
                var index = 0
                while (index < animations.size) {
                    // Finished animations are set to null rather than removed during the walk, so
                    // index positions stay stable; such slots are skipped here.
                    val animation = animations[index] as SpringAnimator?
                    index++
                    if (animation == null) {
                        continue
                    }
                    val delayedStartTimes = handler.delayedStartTimes
                    val startTime = delayedStartTimes.get(animation) as Long?
                    if (startTime != null) {
                        if (startTime >= currentTime) {
                            continue
                        }
                        delayedStartTimes.remove(animation)
                    }
                    val lastFrameTime = animation.lastFrameTime
                    // A last frame time of 0 marks an animation's first frame: only the time is
                    // recorded and the current value applied, with no spring step, so the first
                    // real step is measured from here.
                    if (lastFrameTime == 0L) {
                        animation.lastFrameTime = frameTime
                        animation.setPropertyValue(animation.value)
                        continue
                    }
                    animation.lastFrameTime = frameTime
                    val durationScale = SpringAnimator.animationHandler().durationScale
                    // The elapsed time is divided by the animator duration scale; with scale 0.5 a
                    // 16 ms gap becomes a step of 32. A scale of 0 would divide by zero, so the
                    // largest Int value is used as the step instead.
                    val deltaT = if (durationScale == 0.0f) 2147483647L else ((frameTime - lastFrameTime) / durationScale).toLong()
                    val finished: Boolean
                    // A requested end jumps straight to the final position with velocity 0, first
                    // adopting a pending target if one was set; Float.MAX_VALUE marks that no
                    // target is pending.
                    if (animation.endRequested) {
                        val pending = animation.pendingPosition
                        if (pending != Float.MAX_VALUE) {
                            animation.spring.finalPosition = pending.toDouble()
                            animation.pendingPosition = Float.MAX_VALUE
                        }
                        animation.value = animation.spring.finalPosition.toFloat()
                        animation.velocity = 0.0f
                        animation.endRequested = false
                        finished = true
                    } else {
                        if (animation.pendingPosition != Float.MAX_VALUE) {
                            // Half the step runs toward the old target, the other half toward the pending one.
                            val spring = animation.spring
                            // With a 16 ms step each half is 8; integer division drops an odd
                            // millisecond, so 17 also gives two halves of 8.
                            val halfDelta = deltaT / 2L
                            val midState = spring.updateValues(animation.value.toDouble(), animation.velocity.toDouble(), halfDelta)
                            val nextSpring = animation.spring
                            nextSpring.finalPosition = animation.pendingPosition.toDouble()
                            animation.pendingPosition = Float.MAX_VALUE
                            val endState = nextSpring.updateValues(midState.value.toDouble(), midState.velocity.toDouble(), halfDelta)
                            animation.value = endState.value
                            animation.velocity = endState.velocity
                        } else {
                            val state = animation.spring.updateValues(animation.value.toDouble(), animation.velocity.toDouble(), deltaT)
                            animation.value = state.value
                            animation.velocity = state.velocity
                        }
                        // The stepped value is kept inside minValue..maxValue before the settle
                        // test.
                        animation.value = Math.max(animation.value, animation.minValue)
                        animation.value = Math.min(animation.value, animation.maxValue)
                        val clampedValue = animation.value
                        val velocity = animation.velocity
                        val spring = animation.spring
                        // Finished only when the speed is under the velocity threshold and the
                        // distance to the final position is under the value threshold; for example
                        // velocity 0.2 against 0.5 and distance 0.004 against 0.01 finishes, and
                        // the value then snaps exactly to the final position.
                        if (!(Math.abs(velocity) < spring.velocityThreshold) ||
                            !(Math.abs(clampedValue - spring.finalPosition.toFloat()) < spring.valueThreshold)
                        ) {
                            finished = false
                        } else {
                            animation.value = animation.spring.finalPosition.toFloat()
                            animation.velocity = 0.0f
                            finished = true
                        }
                    }
                    // Clamped again because the end and snap paths set the final position, which
                    // the code does not keep inside the range.
                    animation.value = Math.min(animation.value, animation.maxValue)
                    animation.value = Math.max(animation.value, animation.minValue)
                    animation.setPropertyValue(animation.value)
                    if (finished) {
                        val endListeners = animation.endListeners
                        // Ending stops the animation, drops its delay entry and nulls its slot in
                        // the animation handler's list, marking that list dirty; clearing
                        // lastFrameTime and startValueSet makes a restart begin with a fresh first
                        // frame.
                        animation.running = false
                        val owner = SpringAnimator.animationHandler()
                        owner.delayedStartTimes.remove(animation)
                        val ownerAnimations = owner.animations
                        val position = ownerAnimations.indexOf(animation)
                        if (position >= 0) {
                            ownerAnimations[position] = null
                            owner.listDirty = true
                        }
                        animation.lastFrameTime = 0L
                        animation.startValueSet = false
                        var listenerIndex = 0
                        while (listenerIndex < endListeners.size) {
                            // Null listener slots are skipped here and removed after the loop,
                            // walking backwards so removals do not shift indices still to be
                            // checked.
                            if (endListeners[listenerIndex] != null) {
                                val listener = endListeners[listenerIndex] as SpringEndListener
                                val endValue = animation.value
                                val controller = listener.controller
                                val endEvent = LayoutEvents.ANIMATION_END
                                val tree = controller.tree
                                // Below 1, the first child's attached node is taken and cleared,
                                // the pending id becomes the controller's current id through two
                                // id updates, onComplete runs and pending nodes are cleared before
                                // that node gets the end event; at 1 or more only the tree itself
                                // gets the end event.
                                if (endValue < 1.0f) {
                                    val pendingId = tree.pendingId
                                    val firstChild = tree.childAt(0)
                                    val attached = firstChild.attachedNode
                                    firstChild.attachedNode = null
                                    tree.updateIds(-1L, controller.currentId)
                                    tree.updateIds(pendingId, -1L)
                                    controller.currentId = pendingId
                                    val onComplete = controller.onComplete
                                    if (onComplete != null) {
                                        onComplete.run()
                                    }
                                    tree.pendingNodes.clear()
                                    if (attached != null) {
                                        attached.dispatchEvent(attached, endEvent, true)
                                    }
                                } else {
                                    tree.dispatchEvent(tree, endEvent, false)
                                }
                            }
                            listenerIndex++
                        }
                        for (removeIndex in endListeners.size - 1 downTo 0) {
                            if (endListeners[removeIndex] == null) {
                                endListeners.removeAt(removeIndex)
                            }
                        }
                    }
                }
                // Compaction runs once per frame from the end so removals do not shift unvisited
                // slots; when the list ends up empty on API 33 or later, the duration scale
                // listener is unregistered and its holder cleared.
                if (handler.listDirty) {
                    for (removeIndex in animations.size - 1 downTo 0) {
                        if (animations[removeIndex] == null) {
                            animations.removeAt(removeIndex)
                        }
                    }
                    if (animations.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        val listenerHolder = handler.scaleListenerHolder
                        ValueAnimator.unregisterDurationScaleChangeListener(listenerHolder.listener as AnimationScaleListener)
                        listenerHolder.listener = null
                    }
                    handler.listDirty = false
                }
                // The next frame is requested only while animations remain, so an empty list ends
                // the frame loop.
                if (animations.size > 0) {
                    (handler.frameScheduler.choreographer as Choreographer).postFrameCallback(
                        androidx.compose.ui.text.input.n0_2(handler.frameRunnable, 1)
                    )
                }
            }

            15 -> (target as PendingAction).invoke()

            16 -> {
                val loader = target as EmojiFontLoader
                synchronized(loader.lock) {
                    // With no callback set under the lock there is nobody to report to, and the
                    // font is not fetched.
                    if (loader.callback == null) return
                }
                try {
                    val fontInfo = loader.fetchFontInfo()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) { }
                    }
                    // Any result code other than 0 is thrown and reported through the catch block
                    // below as a failure.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // Each Trace.beginSection is paired with an endSection in a finally, so the
                    // sections stay balanced when typeface creation, file mapping or parsing
                    // throws.
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.context
                        val fontInfos = arrayOf(fontInfo)
                        Trace.beginSection(TraceLabels.label("TypefaceCompat.createFromFontInfo"))
                        val typeface = try {
                            TypefaceFactory.impl.createTypeface(context, fontInfos, 0)
                        } finally {
                            Trace.endSection()
                        }
                        val byteBuffer = FileMapper.map(loader.context, fontInfo.uri)
                        // A missing mapped buffer or typeface is turned into a failure.
                        if (byteBuffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, MetadataParser.parse(byteBuffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read and invoked under the lock, and cleanUp runs after
                    // success as well as after failure.
                    synchronized(loader.lock) {
                        val loadedListener = loader.callback
                        if (loadedListener != null) {
                            loadedListener.onLoaded(metadata)
                        }
                    }
                    loader.cleanUp()
                } catch (failure: Throwable) {
                    // Any Throwable from the fetch, the build or the onLoaded call itself lands
                    // here and is passed to onFailed.
                    synchronized(loader.lock) {
                        val loadedListener = loader.callback
                        if (loadedListener != null) {
                            loadedListener.onFailed(failure)
                        }
                    }
                    loader.cleanUp()
                }
            }

            17 -> {
                val manager = target as BillingConnectionManager
                // Connects only from the DISCONNECTED state and only when a client exists; the
                // listener is given the manager.
                if (manager.connectionState.get() == ConnectionState.DISCONNECTED) {
                    val client = manager.client
                    if (client != null) {
                        client.connect(BillingStateListener(manager))
                    }
                }
            }

            18 -> {
                // Same wrapping auto-scroll as kind 0, applied to the hero slider of the other
                // paywall fragment.
                val fragment = target as PaywallFragment
                val binding = fragment.viewBinding
                if (binding != null && fragment.isAutoScrollEnabled) {
                    val adapter = (binding as SliderImageAnimationPaywallBinding).vpHeroSlider.adapter
                    if (adapter != null) {
                        i = adapter.itemCount
                    }
                    if (i > 1) {
                        val next = ((fragment.viewBinding!! as SliderImageAnimationPaywallBinding).vpHeroSlider.currentItem + 1) % i
                        (fragment.viewBinding!! as SliderImageAnimationPaywallBinding).vpHeroSlider.setCurrentItem(next, true)
                        fragment.scheduleAutoScroll(3000L)
                    }
                }
            }

            19 -> {
                val tracker = target as SettleTracker
                // The settling flag is cleared first. If the drag helper's g() check holds, the
                // tracker settles again toward the same target; otherwise, when h equals 2, the
                // target state is passed to x.
                tracker.isSettling = false
                val behavior = tracker.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                if (dragHelper != null && dragHelper.g()) {
                    tracker.settleTo(tracker.targetState)
                } else if (behavior.h == 2) {
                    behavior.x(tracker.targetState)
                }
            }

            20 -> {
                val camera = target as CameraDevice
                camera.close()
            }

            21 -> {
                val reopen = target as androidx.lifecycle.d1_2
                // Only when b is false: checkState requires the camera state to be 8 or 7, then
                // the camera is opened, forced when shouldForceOpen says so.
                if (!reopen.b) {
                    Checks.checkState(
                        (reopen.d as CameraStateHandler).camera.state == 8 || (reopen.d as CameraStateHandler).camera.state == 7,
                        null
                    )
                    if ((reopen.d as CameraStateHandler).shouldForceOpen()) {
                        (reopen.d as CameraStateHandler).camera.forceOpen(true)
                    } else {
                        (reopen.d as CameraStateHandler).camera.open(true)
                    }
                }
            }

            22 -> (target as CaptureProcessor).pipeline.stop()

            23 -> (target as ClearableCache).clear()

            24 -> flushPendingQueue()

            25 -> {
                // Each observer is passed itself as the argument to notifyState.
                for (observer in target as LinkedHashSet<StateObserver>) {
                    observer.notifyState(observer)
                }
            }

            26 -> dispatchSelection()

            27 -> (target as MenuPresenter).animateIcon(true)

            28 -> {
                val controller = target as PopupMenuController
                val popupShowing = controller.autoCompleteView.isPopupShowing
                // The icon's checked state and the isDropdownShowing flag both follow whether the
                // popup is showing at this moment.
                controller.setIconChecked(popupShowing)
                controller.isDropdownShowing = popupShowing
            }

            else -> (target as TextInputLayout).e.requestLayout()
        }
    }
}
