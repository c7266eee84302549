// Library-internal kinds of app/coroutines2/InitialLoadCoroutine.kt, moved aside: copies of Compose (pointer input, drawer animation, node traversal, drag/pager gestures, frame clock, cursor blink), kotlinx.coroutines (flow/channel/shared-flow collection) and Room (migrations, connection pool, transactions) code, the suspend-block starter and flow emit of kotlinx.coroutines (kinds 0, 5), WorkManager's network constraint controller, constraint tracker listener and the serialized channel processor (kinds 14, 16, 17) that no built class creates; the real library runs them. Not compiled.

import androidx.compose.foundation.gestures.d2_2
import androidx.compose.foundation.gestures.f1_2
import androidx.compose.foundation.text.selection.v0_2
import androidx.compose.runtime.f2_2
import androidx.compose.runtime.g0_2
import androidx.compose.runtime.o1_2
import androidx.compose.ui.platform.b3_2
import androidx.compose.ui.platform.f4_2
import ek.b1_2
import kotlinx.coroutines.flow.p0_2
import l5.f0_2
import l5.t0_2
// ...
    constructor(block: sj.e_2<*, *, *>, pool: l5.e_2, completion: hj.c_2<Any?>?) :
            this(12, block as jj.i_2, pool, 0, completion)
// ...
            1 -> {
                val newInstance = InitialLoadCoroutine(second, continuation, 1)
                newInstance.first = value
                return newInstance
            }
            2 -> return InitialLoadCoroutine(first, second, continuation, 2)
            3 -> {
                val newInstance = InitialLoadCoroutine(second, continuation, 3)
                newInstance.first = value
                return newInstance
            }
            4 -> {
                val newInstance = InitialLoadCoroutine(second, continuation, 4)
                newInstance.first = value
                return newInstance
            }
// ...
            10 -> {
                val newInstance = InitialLoadCoroutine(second, continuation, 10)
                newInstance.first = value
                return newInstance
            }
            11 -> {
                val newInstance = InitialLoadCoroutine(second, continuation, 11)
                newInstance.first = value
                return newInstance
            }
            12 -> return InitialLoadCoroutine(first as sj.e_2<*, *, *>, second as l5.e_2, continuation)
// ...
            15 -> return InitialLoadCoroutine(first, second, continuation, 15)
            13 -> {
                val newInstance = InitialLoadCoroutine(second, continuation, 13)
                newInstance.first = value
                return newInstance
            }
// ...
            19 -> return InitialLoadCoroutine(first, second, continuation, 19)
            20 -> {
                val newInstance = InitialLoadCoroutine(second, continuation, 20)
                newInstance.first = value
                return newInstance
            }
// ...
            27 -> return InitialLoadCoroutine(first, second, continuation, 27)
            28 -> return InitialLoadCoroutine(first, second, continuation, 28)
// ...
            1 -> {
                var outcome: Any? = i0_2.a
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    val pointerScope = first as androidx.compose.ui.input.pointer.z_2
                    val handler = f1.c0_2(second as h1.m_2, 1)
                    label = 1
                    val value = f1_2.c(pointerScope, androidx.compose.foundation.i_2(handler, null, 3), this)
                    if (value === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }

            2 -> {
                val drawerState = first as h3.d_2
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    val animatable = drawerState.f
                    label = 1
                    // The state flag is cleared and the runnable runs only after the animation
                    // call returns. If the coroutine is cancelled while suspended here, neither of
                    // them runs.
                    if (animatable.b(0.0f - animatable.b, this) === suspended) {
                        return suspended
                    }
                }
                (drawerState.c.b as f2_2).setValue(false)
                (second as Runnable).run()
                return i0_2.a
            }

            3 -> {
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    label = 1
                    if ((second as hk.e_2).d(first as gk.t_2, this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }

            4 -> {
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    label = 1
                    if ((second as hk.f_2).h(first as kotlinx.coroutines.flow.j_2, this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }

// ...
            10 -> {
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Resuming here means the collection ended or failed. The collect call never
                    // finishes normally, so the resume result is rethrown.
                    throw ib.c_2.c(result)
                }
                e0_2.D(result)
                val collector = first as kotlinx.coroutines.flow.j_2
                val ref = kotlin.jvm.internal.x_2()
                val sharedFlow: p0_2 = second as hk.z_2
                label = 1
                // The collect call is not checked for a suspended result. It is treated as never
                // returning, and this body always reports suspension.
                sharedFlow.collect(h0_2(7, ref, collector), this)
                return suspended
            }

            11 -> {
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    val connection = first as r0_2
                    label = 1
                    if (l5.i_2.a.runMigrations(second as List<*>, connection, this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }

            12 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                    return result
                }
                e0_2.D(result)
                label = 1
                // The block receives the b field of the pool argument, not the pool itself. Its
                // result is returned unchanged.
                return (first as sj.e_2<Any?, Any?, Any?>).invoke((second as l5.e_2).b, this)
            }

            13 -> {
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    label = 1
                    if (f0_2.c(second as f0_2, first as t0_2, this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }

// ...
            15 -> {
                val node = first as n1.g_2
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    // Both the node and its inner node must be attached. If no responder is found
                    // from the parent lookup, one is created on the node. If the node is detached,
                    // nothing happens and the body returns Unit.
                    if (node.isAttached) {
                        var responder: n1.a_2? = null
                        if (node.node.isAttached) {
                            responder = androidx.compose.ui.node.f_2.j(node, n1.g_2.c) as n1.a_2?
                            if (responder == null) {
                                responder = n1.h_2(node)
                            }
                        }
                        if (responder != null) {
                            val coordinates = androidx.compose.ui.node.f_2.s(node)
                            label = 1
                            if (responder.S(coordinates, second as androidx.compose.foundation.m_2, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                }
                return i0_2.a
            }

// ...
            19 -> {
                var outcome: Any? = i0_2.a
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    val pointerScope = first as androidx.compose.ui.input.pointer.z_2
                    val onDrag = q1.r_2(second as v0_2, 1)
                    label = 1
                    val orientation = androidx.compose.foundation.gestures.f2_2.a
                    val value = ek.z_2.h(d2_2(pointerScope, orientation, null, null, onDrag, null), this)
                    if (value === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }

            20 -> {
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    val pointerScope = first as androidx.compose.ui.input.pointer.z_2
                    val handler = androidx.compose.foundation.pager.h_2(second as r1.a_2, null, 2)
                    label = 1
                    if (f1_2.c(pointerScope, handler, this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }

// ...
            27 -> {
                var outcome: Any? = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        // Label 2 is reached only if collecting the shared flow ends. That
                        // collection is expected never to finish normally, so the resume result is
                        // rethrown.
                        throw ib.c_2.c(result)
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    label = 1
                    // The body first suspends until the element from the composition context
                    // finishes the call to K. Only then does it read the shared flow.
                    if (g0_2.q(context).K(o1_2(t1.a_2.b), this) === outcome) {
                        return outcome
                    }
                }
                val sharedFlow = (first as t1.c_2).i()
                // When there is no shared flow, the body finishes with Unit at once instead of
                // suspending.
                if (sharedFlow != null) {
                    val collector = f4_2(second as t1.p_2, 5)
                    label = 2
                    p0_2.j(sharedFlow as p0_2, collector, this)
                } else {
                    outcome = i0_2.a
                }
                return outcome
            }

            28 -> {
                val blink = second as t1.j_2
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            if (label != 3) {
                                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                            }
                            try {
                                e0_2.D(result)
                            } catch (e: Throwable) {
                                blink.b.i(0f)
                                throw e
                            }
                        } else {
                            try {
                                e0_2.D(result)
                                blink.b.i(0f)
                                label = 3
                                if (ek.z_2.i(500L, this) === suspended) {
                                    return suspended
                                }
                            } catch (e: Throwable) {
                                blink.b.i(0f)
                                throw e
                            }
                        }
                    } else {
                        e0_2.D(result)
                    }
                } else {
                    e0_2.D(result)
                    // Any previous blink job is cancelled and then joined before this one starts.
                    // This way two loops never write the value at the same time.
                    val previousJob = first as b1_2?
                    if (previousJob != null) {
                        label = 1
                        previousJob.a(null)
                        if (previousJob.u(this) === suspended) {
                            return suspended
                        }
                    }
                }
                // The value alternates between 1 and 0 every 500 ms, so a full cycle takes 1000
                // ms. The loop exits only by an exception such as cancellation.
                try {
                    do {
                        blink.b.i(1f)
                        label = 2
                        if (ek.z_2.i(500L, this) === suspended) {
                            return suspended
                        }
                        blink.b.i(0f)
                        label = 3
                    } while (ek.z_2.i(500L, this) !== suspended)
                    return suspended
                } catch (e: Throwable) {
                    // On cancellation or failure the value is reset to 0, so the blink always
                    // stops in the off state.
                    blink.b.i(0f)
                    throw e
                }
            }

// ...
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // The call to a is treated as never returning. A resume means it ended or
                    // failed, so the resume result is rethrown.
                    throw ib.c_2.c(result)
                }
                e0_2.D(result)
                label = 1
                b3_2.a(
                    first as t1.q_2, second as androidx.compose.foundation.gestures.k, this
                )
                return suspended
            }
// ...
    constructor(block: sj.e_2<*, *, *>, argument: BlockArgument, completion: hj.c_2<Any?>?) :
            this(0, block as jj.i_2, argument, 0, completion)
            0 -> return InitialLoadCoroutine(first as sj.e_2<*, *, *>, second as BlockArgument, continuation)
            5 -> {
                val newInstance = InitialLoadCoroutine(second, continuation, 5)
                newInstance.first = value
                return newInstance
            }
            14 -> return InitialLoadCoroutine(second, continuation, 14)
            16 -> return InitialLoadCoroutine(first, second, continuation, 16)
            17 -> {
                val newInstance = InitialLoadCoroutine(second, continuation, 17)
                newInstance.first = value
                return newInstance
            }
            0 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                    // The block's result is returned as this coroutine's result without change.
                    return result
                }
                e0_2.D(result)
                label = 1
                // Returning the block's return value lets COROUTINE_SUSPENDED pass straight
                // through to the caller.
                return (first as sj.e_2<Any?, Any?, Any?>).invoke(second, this)
            }
            5 -> {
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    label = 1
                    if ((second as kotlinx.coroutines.flow.j_2).emit(first, this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }
            14 -> {
                val channelFlow = second as s9.i_2
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        e0_2.D(result)
                    } else {
                        // Label 1 resumes after a receive. The block was parked in first across
                        // the suspension and is now taken back. first is cleared before the call
                        // so the block is not kept alive while it runs.
                        val block = first as InitialLoadCoroutine
                        e0_2.D(result)
                        first = null
                        label = 2
                        if (block.invoke(result, this) === suspended) {
                            return suspended
                        }
                    }
                    // Each handled item decrements the shared counter. The loop stops only when
                    // the counter reaches zero, so items signalled while one was being handled are
                    // processed by this same coroutine.
                    if ((channelFlow.e as l5.a_2).a.decrementAndGet() == 0) {
                        return i0_2.a
                    }
                } else {
                    e0_2.D(result)
                    // A fresh start expects the counter to already count this item. A value of
                    // zero or less means the start was not preceded by an increment, and the body
                    // fails.
                    if ((channelFlow.e as l5.a_2).a.get() <= 0) {
                        throw IllegalStateException("Check failed.")
                    }
                }
                do {
                    // Runs the check on the scope's context before each receive, so a cancelled
                    // scope stops the loop here.
                    ek.z_2.j((channelFlow.b as ek.w_2).v())
                    val block = channelFlow.c as InitialLoadCoroutine
                    val channel = channelFlow.d as gk.e_2
                    // The block is saved in first before the receive can suspend, so the label 1
                    // resume can still invoke it.
                    first = block
                    label = 1
                    val received = channel.b(this)
                    if (received === suspended) {
                        return suspended
                    }
                    first = null
                    label = 2
                    if (block.invoke(received, this) === suspended) {
                        return suspended
                    }
                } while ((channelFlow.e as l5.a_2).a.decrementAndGet() != 0)
                return i0_2.a
            }
            16 -> {
                val id = (first as o9.e_2).b
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    label = 1
                    // Delays for the number of milliseconds held in b. The log message and the
                    // result sent on the channel happen only after that wait ends without
                    // cancellation.
                    if (ek.z_2.i(id, this) === suspended) {
                        return suspended
                    }
                }
                k9.z_2.d().a(
                    o9.j_2.a,
                    ac.d_2.i(
                        "NetworkRequestConstraintController didn't receive neither  onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after ",
                        id, " ms"
                    )
                )
                (second as gk.s_2).r(o9.b_2(7))
                return i0_2.a
            }
            17 -> {
                val suspended = ij.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    e0_2.D(result)
                } else {
                    e0_2.D(result)
                    val producer = first as gk.t_2
                    val controller = second as p9.b_2
                    val listener = p9.a_2(controller, producer)
                    val tracker = controller.a
                    // The listener set is changed under the tracker's lock. If the listener was
                    // already present, add returns false, and the listener is neither notified
                    // twice nor able to trigger the start again.
                    synchronized(tracker.c) {
                        if (tracker.d.add(listener)) {
                            // Only the first listener reads the initial state and starts tracking.
                            // Later listeners get the cached state at once, so every new listener
                            // sees a value immediately.
                            if (tracker.d.size == 1) {
                                tracker.e = tracker.a()
                                k9.z_2.d().a(
                                    q9.f_2.a,
                                    tracker.javaClass.simpleName + ": initial state = " + tracker.e
                                )
                                tracker.c()
                            }
                            listener.a(tracker.e)
                        }
                    }
                    // The close action refers to the same controller and listener. It runs when
                    // the producer is closed, and the body stays suspended until then.
                    val closeAction = s0_2(21, controller, listener)
                    label = 1
                    if (w0_2.f(producer, closeAction, this) === suspended) {
                        return suspended
                    }
                }
                return i0_2.a
            }
