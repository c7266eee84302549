// Library-internal kinds of androidx/compose/foundation/gestures/j_2.kt, moved aside: copies of Compose (kind 0 scroll/drag node, 1 and 10 tap/press detection, 2 Recomposer snapshot observer, 8, 9 and else text input session / cursor rect), AndroidX Lifecycle (kind 3 flowWithLifecycle) and Coil (kind 4 image request) code that no built class creates; the real library runs them. Not compiled.
            0 -> {
                // Case 0 builds a new instance from the captured values and the new completion,
                // then stores the create argument in c, where its body reads it as the scope; each
                // call gets its own instance.
                val copy = j_2(d as k2_2, e as l, f as d_2, g as Job, completion, 0)
                copy.c = value
                return copy
            }
            /**
             * Case 1 copies the four captured values into a new instance and puts the create
             * argument in c.
             */
            1 -> {
                val copy = j_2(
                    d as androidx.compose.ui.input.pointer.z_2,
                    e as Function3<*, *, *, *>,
                    f as Function1<*, *>,
                    g as x0_2,
                    completion
                )
                copy.c = value
                return copy
            }
            /**
             * Case 2 uses the three-value constructor and puts the create argument in c, which its
             * body reads as the CoroutineScope whose job claims the recomposer.
             */
            2 -> {
                val copy = j_2(e as Recomposer, f as d3_2, g as n1_2, completion)
                copy.c = value
                return copy
            }
            /**
             * Case 3 puts the create argument in c, which its body passes on as the scope when
             * building the block for the lifecycle call.
             */
            3 -> {
                val copy = j_2(
                    d as androidx.lifecycle.r_2,
                    e as androidx.lifecycle.q_2,
                    f as CoroutineContext,
                    g as kotlinx.coroutines.flow.i_2,
                    completion,
                    3
                )
                copy.c = value
                return copy
            }
            4 -> {
                // The create argument is not stored here because c already carries the captured
                // request.
                return j_2(c as LoadRequest, d as coil.o_2, e as TargetSize, f as coil.f_2, g as Bitmap?, completion, 4)
            }
            /**
             * Cases 8 and 9 keep their first captured value in c, so the create argument is
             * dropped and neither body reads it.
             */
            8 -> {
                return j_2(
                    c as InputFieldState,
                    d as androidx.compose.runtime.s1_2,
                    e as androidx.compose.ui.text.input.j0_2,
                    f as androidx.compose.foundation.text.selection.v0_2,
                    g as androidx.compose.ui.text.input.o_2,
                    completion,
                    8
                )
            }
            9 -> {
                return j_2(
                    c as RectRequester,
                    d as androidx.compose.ui.text.input.i0_2,
                    e as InputFieldState,
                    f as LayoutResultHolder,
                    g as androidx.compose.ui.text.input.y_2,
                    completion,
                    9
                )
            }
            /**
             * Case 10 puts the create argument in c, which its body reads as the pointer input.
             */
            10 -> {
                val copy = j_2(
                    d as CoroutineScope,
                    e as androidx.compose.runtime.s1_2,
                    f as InteractionTracker,
                    g as androidx.compose.runtime.s1_2,
                    completion,
                    10
                )
                copy.c = value
                return copy
            }
            else -> {
                // Every other case number is built as case 11, with the create argument in c read
                // later as the scope for the optional extra task.
                val copy = j_2(
                    d as androidx.compose.ui.platform.g1_2,
                    e as Function1<*, *>?,
                    f as SessionHolder,
                    g as EditorListener,
                    completion,
                    11
                )
                copy.c = value
                return copy
            }
            0 -> {
                // Each invoke builds a fresh instance through create and runs its first step with
                // a Unit result, returning the body's value or the suspension marker.
                return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            }
            1 -> {
                return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            }
            2 -> {
                return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            }
            3 -> {
                return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            }
            4 -> {
                return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            }
            8 -> {
                return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            }
            9 -> return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            10 -> {
                return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            }
            else -> {
                (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
                // Case 11 never completes normally, so its result is discarded and suspension is
                // reported.
                return COROUTINE_SUSPENDED
            }
            /**
             * Case 0 stores l.q0's result for the logic and settings in node.e, then hands node.a
             * a block and a callback built from the captured values; label 1 only checks the
             * resumed result.
             */
            0 -> {
                val settings = this.f as d_2
                val logic = this.e as l
                val node = d as k2_2
                val suspended = COROUTINE_SUSPENDED
                if (b != 0) {
                    // Only labels 0 and 1 exist here, so any other value means the body was
                    // resumed without having started, and it fails at once.
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val scope = c as q1_2
                    node.e = l.q0(logic, settings)
                    val block = i_2(logic, this.g as Job, scope, 0)
                    val callback = androidx.compose.foundation.m_2(logic, node, settings, 1)
                    // Set before the call, so a resume after node.a suspends finishes through the
                    // label-1 branch with Unit.
                    b = 1
                    if (node.a(block, callback, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            /**
             * Case 1 wraps the scope from c and the three captured values in a y1_2 with a null
             * last argument, and passes it with the pointer input to f1_2.c.
             */
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                if (b != 0) {
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val scope = c as CoroutineScope
                    val pointerInput = d as androidx.compose.ui.input.pointer.z_2
                    val detector = y1_2(
                        scope,
                        this.e as Function3<*, *, *, *>,
                        this.f as Function1<*, *>,
                        this.g as x0_2,
                        null
                    )
                    b = 1
                    if (f1_2.c(pointerInput, detector, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            2 -> {
                val suspended = COROUTINE_SUSPENDED
                val job: Job
                val handle: ObserverHandle
                var failure: Throwable? = null
                // Label 0 claims the recomposer, registers the observer and starts the recompose
                // loop; label 1 only recovers the parked job and handle. Both paths fall through
                // to the same release code.
                if (b == 0) {
                    result.throwOnFailure()
                    // The scope's job is stored as the running job so that the exit path can tell
                    // whether it still owns the slot.
                    job = (c as CoroutineScope).coroutineContext.job
                    val recomposer = this.e as Recomposer
                    // These checks run under the lock in this order: a stored error is rethrown
                    // first, then a state at or below ShuttingDown is rejected, then a second
                    // concurrent run is rejected.
                    synchronized(recomposer.b) {
                        val cause = recomposer.d
                        if (cause != null) {
                            throw cause
                        }
                        if ((recomposer.t.value as Recomposer.State) <= Recomposer.State.ShuttingDown) {
                            throw IllegalStateException("Recomposer shut down")
                        }
                        if (recomposer.c != null) {
                            throw IllegalStateException("Recomposer already running")
                        }
                        recomposer.c = job
                        recomposer.t()
                    }
                    // Registered only after the recomposer has been claimed. It is disposed at the
                    // end on every path, including failures caught below.
                    handle = Snapshot.registerApplyObserver(androidx.compose.runtime.z_2(this.e as Recomposer, 1))
                    // Paired with removeRunning on the exit path, which always runs once this
                    // point is reached.
                    Recomposer.x.addRunning((this.e as Recomposer).w)
                    try {
                        val running = this.e as Recomposer
                        // The list is taken under the lock, and each entry is then processed
                        // outside it.
                        val pending = synchronized(running.b) {
                            running.w()
                        }
                        // Each entry is cast inside the try, so an entry of another type fails
                        // with ClassCastException and is released like any other failure.
                        for (i in 0 until pending.size) {
                            (pending[i] as androidx.compose.runtime.f0_2).t()
                        }
                        val recompose = androidx.compose.foundation.o0(this.f as d3_2, this.g as n1_2, null, 11)
                        // Job and handle are saved in c and d so that the label-1 branch can
                        // release them after resuming.
                        c = job
                        d = handle
                        b = 1
                        val runner: suspend () -> Any? = {
                            coroutineScope(recompose as suspend CoroutineScope.() -> Any?)
                        }
                        // A run that completes without suspending leaves the try with no failure
                        // and goes straight to release.
                        if (runner.startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    } catch (t: Throwable) {
                        // Failures are held rather than thrown, so the handle, the job slot and
                        // the running registration are released first.
                        failure = t
                    }
                } else {
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // These casts undo the parking done at label 0: d goes back to the handle and
                    // c back to the job.
                    handle = d as ObserverHandle
                    job = c as Job
                    try {
                        result.throwOnFailure()
                    } catch (t: Throwable) {
                        failure = t
                    }
                }
                handle.dispose()
                val recomposer = this.e as Recomposer
                synchronized(recomposer.b) {
                    // Clears the slot only if it still holds this job, so a later run that took it
                    // over is left alone.
                    if (recomposer.c === job) {
                        recomposer.c = null
                    }
                    // recomposer.t() runs under the lock whether or not this job still held the
                    // slot.
                    recomposer.t()
                }
                // Called outside the lock, after the job slot has been released.
                Recomposer.x.removeRunning((this.e as Recomposer).w)
                if (failure != null) {
                    // Rethrown only after every release step above has run.
                    throw failure
                }
                return Unit
            }
            /**
             * Case 3 builds a block from the captured context and flow with the scope from c, then
             * passes the owner, the state and that block to f1_2.f.
             */
            3 -> {
                val suspended = COROUTINE_SUSPENDED
                if (b != 0) {
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val scope = c as n2_2
                    val owner = d as androidx.lifecycle.r_2
                    val state = this.e as androidx.lifecycle.q_2
                    val block = androidx.compose.foundation.o0(
                        this.f as CoroutineContext,
                        this.g as kotlinx.coroutines.flow.i_2,
                        scope,
                        null,
                        17
                    )
                    b = 1
                    if (androidx.lifecycle.f1_2.f(owner, state, block, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            /**
             * Case 4 builds an interceptor chain around the captured request, passing the request
             * as both its first and fourth arguments. Unlike the other cases, it returns the
             * chain's value instead of Unit.
             */
            4 -> {
                if (b != 0) {
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                    // On resume, the value from the chain becomes the result of the whole body.
                    return result.getOrNull()
                }
                result.throwOnFailure()
                val request = c as LoadRequest
                // The final flag is true only when a Bitmap was captured.
                val chain = InterceptorChain(
                    request,
                    (d as coil.o_2).h,
                    0,
                    request,
                    this.e as TargetSize,
                    this.f as coil.f_2,
                    (this.g as Bitmap?) != null
                )
                b = 1
                // The chain's return value, which may be the suspension marker, is passed through
                // unchanged.
                return chain.proceed(request, this)
            }
            /**
             * Case 8 collects the flow built from d into a collector built from the input state
             * and e, f and g, then ends the input session.
             */
            8 -> {
                val state = c as InputFieldState
                val suspended = COROUTINE_SUSPENDED
                var failure: Throwable? = null
                if (b != 0) {
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        result.throwOnFailure()
                    } catch (t: Throwable) {
                        failure = t
                    }
                } else {
                    result.throwOnFailure()
                    // The try covers building the flow and the collector as well as collecting, so
                    // a failure in any of them is held until the session has ended.
                    try {
                        val flow: Flow<Any?> = androidx.compose.runtime.g0_2.y(
                            androidx.compose.material.ripple.p_2(d as androidx.compose.runtime.s1_2, 5)
                        )
                        val collector = androidx.compose.foundation.h0_2(
                            state,
                            this.e as androidx.compose.ui.text.input.j0_2,
                            this.f as androidx.compose.foundation.text.selection.v0_2,
                            this.g as androidx.compose.ui.text.input.o_2,
                            3
                        )
                        // Set before collecting starts, so a resume after the flow ends goes to
                        // label 1.
                        b = 1
                        val collecting: suspend () -> Unit = {
                            flow.collect(collector as FlowCollector<Any?>)
                        }
                        if (collecting.startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    } catch (t: Throwable) {
                        failure = t
                    }
                }
                // Runs on every path, success or failure, before any failure is rethrown.
                InputSessions.end(state)
                if (failure != null) {
                    throw failure
                }
                return Unit
            }
            // The case-9 body lives in c(result).
            9 -> return c(result)
            10 -> {
                // outcome stays Unit unless the detection suspends, so a resume through label 1
                // also returns Unit.
                var outcome: Any? = Unit
                val suspended = COROUTINE_SUSPENDED
                if (b != 0) {
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val pointerInput = c as androidx.compose.ui.input.pointer.z_2
                    // The press handler takes the scope from d, the state from e and the tracker
                    // from f; the tap handler is built from g.
                    val pressHandler = PressHandler(
                        d as CoroutineScope,
                        this.e as androidx.compose.runtime.s1_2,
                        this.f as InteractionTracker,
                        null
                    )
                    val tapHandler = n0_2(this.g as androidx.compose.runtime.s1_2, 5)
                    b = 1
                    val pressScope = x0_2(pointerInput)
                    // The case-1 instance is built directly with a null completion and run inside
                    // a nested coroutineScope, so this body waits until detection finishes.
                    val detection: suspend () -> Any? = {
                        coroutineScope(
                            j_2(pointerInput, pressHandler, tapHandler, pressScope, null) as suspend CoroutineScope.() -> Any?
                        )
                    }
                    if (detection.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        // On suspension the marker is returned; otherwise the body returns Unit.
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                // Case 11 opens an input session on node.a, runs node.a with it while
                // holder.session points to it, and clears holder.session on every exit.
                val holder = f as SessionHolder
                val node = d as androidx.compose.ui.platform.g1_2
                val suspended = COROUTINE_SUSPENDED
                // Each path that reaches the final throw assigns failure first; the label-0
                // success path returns before it.
                lateinit var failure: Throwable
                if (b == 0) {
                    result.throwOnFailure()
                    val scope = c as CoroutineScope
                    // The same access object is given to both the session and the optional extra
                    // task.
                    val inputAccess = InputMethodAccess(node.a)
                    val session = InputSession(node.a, EditorListenerBridge(this.g as EditorListener), inputAccess)
                    // The extra task is launched only when InputFeatures.enabled is set. It runs
                    // in the caller's scope, not in this body.
                    if (InputFeatures.enabled) {
                        scope.launch(
                            block = IndexedSuspendTask(holder, inputAccess, null, 27) as suspend CoroutineScope.() -> Unit
                        )
                    }
                    // The callback receives the session before holder.session is assigned.
                    val onSessionStarted = this.e as Function1<Any?, Any?>?
                    if (onSessionStarted != null) {
                        onSessionStarted.invoke(session)
                    }
                    // Assigned before node.a runs, so holder.session refers to the session for as
                    // long as this body is suspended in it.
                    holder.session = session
                    try {
                        b = 1
                        // node.a's return value is ignored. This body always reports suspension
                        // and ends only when it is resumed.
                        node.a(session, this)
                        return suspended
                    } catch (t: Throwable) {
                        failure = t
                    }
                } else {
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        result.throwOnFailure()
                        // A resume never ends normally: a failure is rethrown, and a success
                        // becomes KotlinNothingValueException.
                        throw KotlinNothingValueException()
                    } catch (t: Throwable) {
                        failure = t
                    }
                }
                // holder.session is cleared on every exit before the failure is rethrown.
                holder.session = null
                throw failure
            }
// imports of the moved kinds
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.d3_2
import androidx.compose.runtime.n1_2
import androidx.compose.runtime.n2_2
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import coroutinetasks.IndexedSuspendTask
import features.InputFeatures
import geometry.Bounds
import imageintercept.InterceptorChain
import imagerequest.LoadRequest
import imagesize.TargetSize
import inputservice.EditorListener
import inputservice.EditorListenerBridge
import inputservice.InputMethodAccess
import inputservice.InputSession
import inputservice.SessionHolder
import interaction.InteractionTracker
import relocation.RectRequester
import reporting.Reporter
import textinput.DefaultTextSize
import textinput.InputFieldState
import textinput.InputSessions
import textinput.LayoutResultHolder
import textinput.PressHandler
    /**
     * Case 2 leaves c and d empty so the job and the observer handle can be parked there while
     * suspended.
     */
    constructor(recomposer: Recomposer, d3: d3_2, n1: n1_2, completion: Continuation<*>?) : super(2, completion as Continuation<Any?>?) {
        // a records case 2. Only e, f and g are filled here, leaving c for the scope from create
        // and d for the parked handle.
        a = 2
        e = recomposer
        f = d3
        g = n1
    }

    /**
     * Case 1. Case 10 also builds this directly with a null completion, so it never goes through
     * create.
     */
    constructor(
        pointerInput: androidx.compose.ui.input.pointer.z_2,
        pressHandler: Function3<*, *, *, *>,
        tapHandler: Function1<*, *>,
        pressScope: x0_2,
        completion: Continuation<*>?
    ) : super(2, completion as Continuation<Any?>?) {
        // a records case 1; d to g hold the captured values, leaving c for the create argument.
        a = 1
        d = pointerInput
        e = pressHandler
        f = tapHandler
        g = pressScope
    }

    // Brings the cursor rectangle into view.
    private fun c(result: Result<Any?>): Any? {
        // At label 0 it picks a rectangle for the mapped offset and passes it to the requester; at
        // label 1 it only checks the resumed result.
        val suspended = COROUTINE_SUSPENDED
        if (b != 0) {
            if (b != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.throwOnFailure()
            return Unit
        }
        result.throwOnFailure()
        // These reads happen only on the first step; after a resume only the result is checked.
        val requester = c as RectRequester
        val value = d as androidx.compose.ui.text.input.i0_2
        val textSource = (e as InputFieldState).textSource
        val layoutResult = (f as LayoutResultHolder).value
        val mapping = g as androidx.compose.ui.text.input.y_2
        // Set before the request call so that a resume lands in the label-1 branch.
        b = 1
        // The offset is value.b passed through t0_2.d and then mapping.s.
        val offset = mapping.s(androidx.compose.ui.text.t0_2.d(value.b))
        val rect: Bounds
        // An offset inside the text uses its own rectangle. Example: with text length 5, offset 5
        // falls through and uses offset 4, the last character.
        if (offset < layoutResult.a.a.b.length) {
            rect = layoutResult.b(offset)
        } else if (offset != 0) {
            rect = layoutResult.b(offset - 1)
        } else {
            // Empty text at offset 0 has no character to measure. A 1-wide rectangle is built
            // instead, with its height taken from the lower 32 bits of the default size read as an
            // Int.
            val defaultSize = DefaultTextSize.compute(textSource.style, textSource.density, textSource.fontResolver)
            // For example, if the low 32 bits of the default size hold 20, the rectangle is
            // Bounds(0, 0, 1, 20).
            rect = Bounds(0.0f, 0.0f, 1.0f, (defaultSize and 0xffffffffL).toInt().toFloat())
        }
        // A suspension marker from the request is passed up; any other return ends this step with
        // Unit.
        val outcome = requester.request(rect, this)
        if (outcome === suspended) {
            return suspended
        }
        return Unit
    }

