// Library-internal kinds of androidx/compose/foundation/i0_2.kt, moved aside: copies of Compose foundation/ui (interaction collection, pointer input, font loading, lazy-list scroll), kotlinx.coroutines (Deferred await, flow collect) and WorkManager (ConstraintTrackingWorker) code, and the Compose transition task of kind 26 (its only creator, ui/transition/TransitionContentLambda, is Compose code that stays out), that no built class creates; the real library runs them. Not compiled.

import androidx.compose.ui.input.pointer.PointerInputEventHandler
// ...
import androidx.work.impl.workers.ConstraintTrackingWorker
// ...
    /** Body 25: the item index to scroll to is kept in [label]. */
    constructor(state: lazylayout.ItemScrollState, index: Int, completion: Continuation<Any?>?) :
        this(state, completion, 25) {
        // Body 25 reads the index back from label and never treats it as a resume state, so this
        // constructor must not be given a kind number as well.
        label = index
    }
// ...
            0 -> i0_2(target as j0_2, next, 0)
            /**
             * Each copy gets the same target and the new continuation, plus its own kind number,
             * so the copy runs the same body as this instance.
             */
            1 -> i0_2(target as r0_2, next, 1)
            2 -> i0_2(target as n1_2, next, 2)
            /**
             * A target of the wrong type fails here with a ClassCastException, before any body
             * runs.
             */
            3 -> i0_2(target as androidx.compose.ui.input.pointer.n0_2, next, 3)
            4 -> i0_2(target as androidx.compose.ui.text.font.k, next, 4)
// ...
            23 -> i0_2(target as coroutinesupport.DeferredResult, next, 23)
            /**
             * Kind 24 copies a flow target in the same way as the kinds above it.
             */
            24 -> i0_2(target as kotlinx.coroutines.flow.q_2, next, 24)
            // Body 25 keeps its index in label, so the copy is built with the index constructor.
            // It is not built with a kind number.
            25 -> i0_2(target as lazylayout.ItemScrollState, label, next)
// ...
        25 -> {
            // Kind 25 takes a gesture scope instead of a CoroutineScope, and its invocation always
            // yields Unit.
            val lambda = create(p1 as androidx.compose.foundation.gestures.y0_2, p2 as Continuation<*>) as i0_2
            // A fresh copy runs the body, so this instance's label is never changed. Whatever
            // invokeSuspend returns, even the suspension marker, is dropped.
            lambda.invokeSuspend(Result.success(Unit))
            Unit
        }
// ...
            0 -> {
                // label is read once into state so that the branch is chosen before label is set
                // to 1 below.
                val state = this.label
                // label 0 is the first entry and label 1 is the resume after the events flow
                // suspends. Any other label means the continuation was resumed without being
                // started, so it throws.
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // A failed collection rethrows here. Otherwise the body returns done, which
                    // holds Unit on this path.
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Three new z_2 objects are made on each first entry and handed only to the
                    // collector below, so every run starts with its own set.
                    val firstState = kotlin.jvm.internal.z_2()
                    val secondState = kotlin.jvm.internal.z_2()
                    val thirdState = kotlin.jvm.internal.z_2()
                    val owner = target as j0_2
                    // owner.a must be an InteractionEvents, and any other type fails the cast. Its
                    // events flow is what gets collected.
                    val events = (owner.a as interactions.InteractionEvents).events
                    // The h0_2 collector of kind 0 gets the three holders and owner, so each event
                    // it receives can update them.
                    val collector = h0_2(firstState, secondState, thirdState, owner, 0)
                    // label is set before the suspending call so that a resume lands in the label
                    // 1 branch. A resume there rethrows a failure through getOrThrow and then
                    // finishes with Unit.
                    this.label = 1
                    // The return value of this call is not checked, and the body always reports
                    // COROUTINE_SUSPENDED. The collector's completion is delivered later by
                    // resuming this continuation.
                    kotlinx.coroutines.flow.p0_2.j(events, collector, this)
                    done = COROUTINE_SUSPENDED
                }
                return done
            }
            1 -> {
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // The target must be an r0_2, and it is passed to runWith together with a null
                    // second argument.
                    val owner = target as r0_2
                    this.label = 1
                    // If runWith finishes without suspending, done stays Unit and the body
                    // completes at once. Otherwise the body suspends and label 1 handles the
                    // resume.
                    if (coroutinecalls.SuspendCalls.runWith(owner, null, this) === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            2 -> {
                // The node is cast once, but its fields i and n are read again at each step, so
                // values changed during a suspension are seen.
                val owner = target as n1_2
                val state = this.label
                // On the first entry and on a label 1 resume, the body waits on the channel once
                // before it enters the loop. A label 2 resume first runs the pending step and then
                // waits on the channel.
                run resumed@{
                    if (state != 0) {
                        if (state == 1) {
                            result.getOrThrow()
                            return@resumed
                        }
                        if (state != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        result.getOrThrow()
                        // This is the label 2 resume. It runs after the pause suspended inside the
                        // loop, and it calls d on the pending object only when one is still set.
                        val pending: y1_2? = owner.i
                        if (pending != null) {
                            (pending as b2_2).d()
                        }
                    } else {
                        result.getOrThrow()
                    }
                    // If n is null, no wait happens and the body goes straight into the loop.
                    val channel = owner.n
                    if (channel != null) {
                        this.label = 1
                        if (channel.receive(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
                // This loop never exits normally. It leaves only by suspending, so the body keeps
                // cycling until it is cancelled and never returns a result.
                while (true) {
                    // When i is null, the pause and the pending step are skipped, and the pass
                    // goes directly to the channel receive.
                    if (owner.i != null) {
                        val pauseMarker = p_2.d
                        // label 2 marks the pause that happens while owner.i is set. Label 1 marks
                        // the channel receive, so each resume goes back to the step it came from.
                        this.label = 2
                        // The pause call is found through this continuation's context and takes
                        // p_2.d wrapped in o1_2.
                        if (androidx.compose.runtime.g0_2.q(context)
                                .K(androidx.compose.runtime.o1_2(pauseMarker), this) === COROUTINE_SUSPENDED) {
                            // The break leaves the loop only to return COROUTINE_SUSPENDED. If the
                            // call did not suspend, the body goes straight on to the pending step.
                            break
                        }
                        // i is read again after the pause, so the current value is used and d runs
                        // only when that value is not null.
                        val pending: y1_2? = owner.i
                        if (pending != null) {
                            (pending as b2_2).d()
                        }
                    }
                    val channel = owner.n
                    if (channel != null) {
                        this.label = 1
                        if (channel.receive(this) === COROUTINE_SUSPENDED) {
                            break
                        }
                    }
                }
                return COROUTINE_SUSPENDED
            }
            3 -> {
                val node = target as androidx.compose.ui.input.pointer.n0_2
                val state = this.label
                if (state != 0) {
                    // Labels 1 and 2 both resume in the same way, because either path's result is
                    // only checked for failure and then the body completes.
                    if (state != 1 && state != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // A stored block c takes priority over the handler d. The handler runs with
                    // node as its receiver only when c is null.
                    val block = node.c
                    if (block != null) {
                        this.label = 1
                        // If the block finishes at once, its result is dropped and the body
                        // returns Unit.
                        if ((block as Function2<Any?, Any?, Any?>).invoke(node, this) !== COROUTINE_SUSPENDED) {
                            return done
                        }
                    } else {
                        // The handler is called with node as its receiver inside callSuspend,
                        // which is given this continuation.
                        val handler: PointerInputEventHandler = node.d
                        this.label = 2
                        if (callSuspend(this) { with(handler) { node.invoke() } } !== COROUTINE_SUSPENDED) {
                            return done
                        }
                    }
                    // This is reached only when the block or the handler suspended. The resume
                    // then arrives at label 1 or label 2, which are handled the same way.
                    done = COROUTINE_SUSPENDED
                }
                return done
            }
            4 -> {
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // The loader's b is called with this continuation. Its result is not returned.
                    // Only a suspension is passed on, and otherwise the body yields Unit.
                    val fontLoader = target as androidx.compose.ui.text.font.k
                    this.label = 1
                    if (fontLoader.b(this) === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
// ...
            23 -> {
                // COROUTINE_SUSPENDED is the starting value. If awaitResult suspends, the body
                // returns the marker; otherwise the awaited value is returned directly.
                var value: Any? = COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resume, the awaited value from the result becomes the return value of the
                    // body.
                    value = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val job: coroutinesupport.JobBase = target as coroutinesupport.DeferredResult
                    this.label = 1
                    // The await runs on the target seen as a JobBase, with this continuation,
                    // after label is set to 1.
                    val awaited = job.awaitResult(this)
                    // value still holds the marker, so this test tells a direct result apart from
                    // a suspension. For example, a deferred that already holds 5 makes the body
                    // return 5 at once.
                    if (awaited !== value) {
                        value = awaited
                    }
                }
                return value
            }
            24 -> {
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val flow = target as kotlinx.coroutines.flow.q_2
                    this.label = 1
                    // label is 1 before collect starts, so a later resume goes to the branch that
                    // only checks the result for failure.
                    val collected = callSuspend(this) { flow.collect() }
                    // When collect finishes without suspending, the collected value is replaced by
                    // Unit. Only the suspension marker is passed on.
                    if ((if (collected !== COROUTINE_SUSPENDED) done else collected) === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            25 -> {
                // This body never suspends. The label field holds the target index, so it is never
                // used as a resume state.
                result.getOrThrow()
                // The target is cast only after getOrThrow, so a failed result throws before the
                // scroll state is touched.
                val scrollState = target as lazylayout.ItemScrollState
                // For example, an ItemScrollState built with index 7 scrolls to item 7 at offset
                // 0.
                val index = this.label
                val position = scrollState.position
                // The running animation is reset only when the position actually changes, that is,
                // when the index differs or the offset is not 0. Scrolling to the current spot
                // leaves the animation alone.
                if (position.index.intValue != index || position.offset.intValue != 0) {
                    // reset runs before the new position is written, while the old index and
                    // offset are still in place.
                    scrollState.animator.reset()
                }
                // The offset is always 0 here, so this body never sets a nonzero offset.
                position.update(index, 0)
                // lastKey is cleared so the new index is used as set and is not matched back to an
                // earlier item key.
                position.lastKey = null
                val remeasurement: androidx.compose.ui.layout.o1_2? = scrollState.remeasurement
                // A remeasure is asked for only when a remeasurement is attached. Without one, the
                // new position takes effect on the next layout.
                if (remeasurement != null) {
                    (remeasurement as androidx.compose.ui.node.k0_2).k()
                }
                // done is returned unchanged because this body has no suspending call.
                return done
            }
// ...
                var value: Any? = COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    value = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // This has the same await shape as kind 23: value starts as the suspension
                    // marker and is replaced only by a result that came back directly.
                    val worker = target as ConstraintTrackingWorker
                    this.label = 1
                    // The worker's result is returned as is. If the call suspends, the marker is
                    // returned instead, and the later label 1 resume supplies the result.
                    val workResult = ConstraintTrackingWorker.c(worker, this)
                    if (workResult !== value) {
                        value = workResult
                    }
                }
                return value
// ...
// kind 26: its only creator is ui/transition/TransitionContentLambda (a Compose transition copy that stays out)
            26 -> i0_2(target as scopedwork.ScopedTask, next, 26)
// ...
            26 -> {
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Kind 26 targets a ScopedTask. Its one step runs a TaskLambdas block inside a
                    // coroutineScope.
                    val task = target as scopedwork.ScopedTask
                    this.label = 1
                    // TaskLambdas of kind 19 wraps the task with a null continuation, and the
                    // result is cast so coroutineScope can run it as a CoroutineScope block.
                    val block = lambdas.TaskLambdas(task, null, 19) as suspend CoroutineScope.() -> Any?
                    val value = callSuspend(this) { coroutineScope(block) }
                    // As in kind 24, a direct result becomes Unit and only the suspension marker
                    // is passed on to the caller.
                    if ((if (value !== COROUTINE_SUSPENDED) done else value) === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
