@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.foundation.gestures

import android.app.AlertDialog
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.d3_2
import androidx.compose.runtime.n1_2
import androidx.compose.runtime.n2_2
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.listeners.DialogClickListener
import coroutinetasks.IndexedSuspendTask
import app.listeners.DashboardAction2 as DashboardAction
import dialogs.DialogActionClickListener
import app.listeners.DashboardCallback as PurchaseAction
import features.InputFeatures
import geometry.Bounds
import helpers.TextViewHelper
import imageintercept.InterceptorChain
import imagerequest.LoadRequest
import imagesize.TargetSize
import inputservice.EditorListener
import inputservice.EditorListenerBridge
import inputservice.InputMethodAccess
import inputservice.InputSession
import inputservice.SessionHolder
import interaction.InteractionTracker
import java.text.DecimalFormat
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.response.Weather
import obraro.liveearthcam.livestreetview.data.response.WeatherResponse
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveWeatherActivity
import logging.LogUtil
import relocation.RectRequester
import reporting.Reporter
import textinput.DefaultTextSize
import textinput.InputFieldState
import textinput.InputSessions
import textinput.LayoutResultHolder
import textinput.PressHandler

/**
 * Coroutine body shared by several suspend lambdas; [a] selects which body runs,
 * [b] holds the resume label and [c]..[g] hold the captured values.
 */
class j_2 : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume label: 0 before the first step and 1 after a suspension point. Any other value makes
     * the body throw IllegalStateException.
     */
    var b: Int = 0
    val a: Int
    var e: Any? = null
    val f: Any?
    val g: Any?
    var d: Any? = null
    /**
     * Holds the value passed to create. In cases 2 and 7 it also holds state saved before
     * suspending, so that state survives the resume.
     */
    var c: Any? = null

    /**
     * Case 2 leaves c and d empty so the job and the observer handle can be parked there while
     * suspended.
     */
    constructor(recomposer: Recomposer, d3: d3_2, n1: n1_2, completion: Continuation<*>?) : super(2, completion as Continuation<Any?>?) {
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
        a = 1
        d = pointerInput
        e = pressHandler
        f = tapHandler
        g = pressScope
    }

    /**
     * Used by cases whose four captures sit in d..g, leaving c free for the create argument.
     */
    constructor(payload: Any?, stateHolder: Any?, contextRef: Any?, extraRef: Any?, completion: Continuation<*>?, caseIndex: Int) : super(2, completion as Continuation<Any?>?) {
        a = caseIndex
        d = payload
        e = stateHolder
        f = contextRef
        g = extraRef
    }

    /**
     * Used by cases 4, 8 and 9, whose receiver lives in c. For these cases create drops its
     * argument instead of storing it in c.
     */
    constructor(receiver: Any?, payload: Any?, stateHolder: Any?, contextRef: Any?, extraRef: Any?, completion: Continuation<*>?, caseIndex: Int) : super(2, completion as Continuation<Any?>?) {
        a = caseIndex
        c = receiver
        d = payload
        e = stateHolder
        f = contextRef
        g = extraRef
    }

    /**
     * Case 7 leaves c, d and e free so the three dates can be saved there across the delay.
     */
    constructor(response: WeatherResponse, activity: LiveWeatherActivity, completion: Continuation<*>?) : super(2, completion as Continuation<Any?>?) {
        a = 7
        f = response
        g = activity
    }

    // Brings the cursor rectangle into view.
    private fun c(result: Result<Any?>): Any? {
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
            rect = Bounds(0.0f, 0.0f, 1.0f, (defaultSize and 0xffffffffL).toInt().toFloat())
        }
        val outcome = requester.request(rect, this)
        if (outcome === suspended) {
            return suspended
        }
        return Unit
    }

    /**
     * Each case rebuilds an instance from the captures with the same case index, so every invoke
     * starts at label 0 on a fresh object.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (a) {
            0 -> {
                val copy = j_2(d as k2_2, e as l, f as d_2, g as Job, completion, 0)
                copy.c = value
                return copy
            }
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
            2 -> {
                val copy = j_2(e as Recomposer, f as d3_2, g as n1_2, completion)
                copy.c = value
                return copy
            }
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
            5 -> {
                val copy = j_2(d as Dashboard, e as Ref.ObjectRef<*>, f as Ref.BooleanRef, g as Ref.ObjectRef<*>, completion, 5)
                copy.c = value
                return copy
            }
            6 -> {
                val copy = j_2(d as Dashboard, e as String, f as Ref.BooleanRef, g as Ref.ObjectRef<*>, completion, 6)
                copy.c = value
                return copy
            }
            7 -> {
                // The create argument is ignored; c stays empty for the saved dates.
                return j_2(f as WeatherResponse, g as LiveWeatherActivity, completion)
            }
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
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Every case runs on a fresh copy from create. invokeSuspend is started with Unit because
        // no value has been produced yet.
        when (a) {
            0 -> {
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
            5 -> {
                return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            }
            6 -> {
                return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            }
            7 -> {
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
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (a) {
            0 -> {
                val settings = this.f as d_2
                val logic = this.e as l
                val node = d as k2_2
                val suspended = COROUTINE_SUSPENDED
                if (b != 0) {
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
                    b = 1
                    if (node.a(block, callback, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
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
                    recomposer.t()
                }
                Recomposer.x.removeRunning((this.e as Recomposer).w)
                if (failure != null) {
                    // Rethrown only after every release step above has run.
                    throw failure
                }
                return Unit
            }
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
            5 -> {
                val scope = c as CoroutineScope
                val suspended = COROUTINE_SUSPENDED
                if (b != 0) {
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    // The scope is saved in c so it is still available after the delay resumes.
                    c = scope
                    b = 1
                    // Waits 500 ms before building the dialog.
                    if (suspend { delay(500L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                val activity = d as Dashboard
                val offerType = (this.e as Ref.ObjectRef<*>).element as String
                val isMonthly = (this.f as Ref.BooleanRef).element
                val offerPrice = activity.offerPrice
                val actualPrice = activity.actualPrice
                val trialDays = activity.trialDays
                val purchaseRef = this.g as Ref.ObjectRef<*>
                val purchaseAction = PurchaseAction(purchaseRef, scope, activity, 2)
                val cancelAction = { Unit }
                val privacyAction = DashboardAction(activity, 19)
                val termsAction = DashboardAction(activity, 20)
                val builder = AlertDialog.Builder(activity)
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_iap_offer, null, false)
                // Binds the dialog views; yields the id of the first missing view.
                val missingId = run lookup@{
                    val btnPurchase = (com.bumptech.glide.d_2.j(R.id.btnPurchase, view) as Button?)
                        ?: return@lookup R.id.btnPurchase
                    if ((com.bumptech.glide.d_2.j(R.id.guideLine, view) as Guideline?) == null) {
                        return@lookup R.id.guideLine
                    }
                    val ivCancel = (com.bumptech.glide.d_2.j(R.id.ivCancel, view) as ImageView?)
                        ?: return@lookup R.id.ivCancel
                    if ((com.bumptech.glide.d_2.j(R.id.ivPremium, view) as ImageView?) == null) {
                        return@lookup R.id.ivPremium
                    }
                    if ((com.bumptech.glide.d_2.j(R.id.ivTick, view) as ImageView?) == null) {
                        return@lookup R.id.ivTick
                    }
                    if ((com.bumptech.glide.d_2.j(R.id.rlPremium, view) as RelativeLayout?) == null) {
                        return@lookup R.id.rlPremium
                    }
                    val tvActual = (com.bumptech.glide.d_2.j(R.id.tvActual, view) as TextView?)
                        ?: return@lookup R.id.tvActual
                    val tvAfterDiscountPrice = (com.bumptech.glide.d_2.j(R.id.tvAfterDiscountPrice, view) as TextView?)
                        ?: return@lookup R.id.tvAfterDiscountPrice
                    if ((com.bumptech.glide.d_2.j(R.id.tvDescription, view) as TextView?) == null) {
                        return@lookup R.id.tvDescription
                    }
                    val tvDetails = (com.bumptech.glide.d_2.j(R.id.tvDetails, view) as TextView?)
                        ?: return@lookup R.id.tvDetails
                    if ((com.bumptech.glide.d_2.j(R.id.tvDiscount, view) as TextView?) == null) {
                        return@lookup R.id.tvDiscount
                    }
                    val tvOff = (com.bumptech.glide.d_2.j(R.id.tvOff, view) as TextView?)
                        ?: return@lookup R.id.tvOff
                    val tvOffer = (com.bumptech.glide.d_2.j(R.id.tvOffer, view) as TextView?)
                        ?: return@lookup R.id.tvOffer
                    if ((com.bumptech.glide.d_2.j(R.id.tvPercent, view) as TextView?) == null) {
                        return@lookup R.id.tvPercent
                    }
                    val tvPrivacy = (com.bumptech.glide.d_2.j(R.id.tvPrivacy, view) as TextView?)
                        ?: return@lookup R.id.tvPrivacy
                    val tvSubscriptionType = (com.bumptech.glide.d_2.j(R.id.tvSubscriptionType, view) as TextView?)
                        ?: return@lookup R.id.tvSubscriptionType
                    val tvTerms = (com.bumptech.glide.d_2.j(R.id.tvTerms, view) as TextView?)
                        ?: return@lookup R.id.tvTerms
                    if (com.bumptech.glide.d_2.j(R.id.view, view) == null) {
                        return@lookup R.id.view
                    }
                    builder.setView(view as ConstraintLayout)
                    val dialog = builder.create()
                    dialog.setCancelable(true)
                    if (isMonthly) {
                        tvSubscriptionType.text = activity.getString(R.string.monthly_subscription)
                        tvOffer.text = offerPrice + " " + activity.getString(R.string.month)
                        tvAfterDiscountPrice.text = "${activity.getString(R.string.then)} $actualPrice ${activity.getString(R.string.month)}"
                    } else {
                        tvSubscriptionType.text = activity.getString(R.string.yearly_subscription)
                        tvOffer.text = offerPrice + " " + activity.getString(R.string.year)
                        tvAfterDiscountPrice.text = "${activity.getString(R.string.then)} $actualPrice ${activity.getString(R.string.year)}"
                    }
                    // Any offer type other than "30" shows "50".
                    if (offerType == "30") {
                        tvOff.text = "30"
                    } else {
                        tvOff.text = "50"
                    }
                    // An empty trialDays leaves tvDetails untouched. A non-empty value must parse
                    // as a decimal integer, or parseInt throws NumberFormatException. Zero or a
                    // negative value shows the cancel-anytime text.
                    if (trialDays.length > 0) {
                        if (Integer.parseInt(trialDays) > 0) {
                            tvDetails.text = activity.getString(R.string.days_trial, trialDays)
                        } else {
                            tvDetails.text = activity.getString(R.string.cancel_anytime)
                        }
                    }
                    tvActual.text = actualPrice
                    TextViewHelper.applyPrice(tvActual, actualPrice)
                    ivCancel.setOnClickListener(DialogClickListener(cancelAction, dialog))
                    btnPurchase.setOnClickListener(DialogActionClickListener(25, dialog, purchaseAction))
                    tvPrivacy.setOnClickListener(com.applovin.mediation.nativeAds.a_2(privacyAction, 25))
                    tvTerms.setOnClickListener(com.applovin.mediation.nativeAds.a_2(termsAction, 26))
                    val window: Window? = dialog.window
                    if (window != null) {
                        window.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                    dialog.show()
                    return Unit
                }
                // A missing view aborts with NullPointerException naming the resource, and no
                // dialog is shown.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            6 -> {
                val scope = c as CoroutineScope
                val suspended = COROUTINE_SUSPENDED
                if (b != 0) {
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    // The scope is saved in c so it is still available after the delay resumes.
                    c = scope
                    b = 1
                    // Waits 500 ms before building the exit dialog.
                    if (suspend { delay(500L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                val activity = d as Dashboard
                val offerType = this.e as String
                val isMonthly = (this.f as Ref.BooleanRef).element
                val offerPrice = activity.offerPrice
                val actualPrice = activity.actualPrice
                val trialDays = activity.trialDays
                val purchaseRef = this.g as Ref.ObjectRef<*>
                val purchaseAction = PurchaseAction(purchaseRef, scope, activity, 3)
                val exitAction = { activity.exitApp() }
                val privacyAction = DashboardAction(activity, 21)
                val termsAction = DashboardAction(activity, 22)
                val builder = AlertDialog.Builder(activity)
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_iap_exit, null, false)
                // Binds the dialog views; yields the id of the first missing view.
                val missingId = run lookup@{
                    val btnPurchase = (com.bumptech.glide.d_2.j(R.id.btnPurchase, view) as Button?)
                        ?: return@lookup R.id.btnPurchase
                    if ((com.bumptech.glide.d_2.j(R.id.guideLine, view) as Guideline?) == null) {
                        return@lookup R.id.guideLine
                    }
                    val ivCancel = (com.bumptech.glide.d_2.j(R.id.ivCancel, view) as ImageView?)
                        ?: return@lookup R.id.ivCancel
                    if ((com.bumptech.glide.d_2.j(R.id.ivTick, view) as ImageView?) == null) {
                        return@lookup R.id.ivTick
                    }
                    if ((com.bumptech.glide.d_2.j(R.id.rlPremium, view) as RelativeLayout?) == null) {
                        return@lookup R.id.rlPremium
                    }
                    val tvActual = (com.bumptech.glide.d_2.j(R.id.tvActual, view) as TextView?)
                        ?: return@lookup R.id.tvActual
                    val tvCancel = (com.bumptech.glide.d_2.j(R.id.tvCancel, view) as TextView?)
                        ?: return@lookup R.id.tvCancel
                    if ((com.bumptech.glide.d_2.j(R.id.tvChance, view) as TextView?) == null) {
                        return@lookup R.id.tvChance
                    }
                    if ((com.bumptech.glide.d_2.j(R.id.tvDescription, view) as TextView?) == null) {
                        return@lookup R.id.tvDescription
                    }
                    val tvDetails = (com.bumptech.glide.d_2.j(R.id.tvDetails, view) as TextView?)
                        ?: return@lookup R.id.tvDetails
                    val tvExit = (com.bumptech.glide.d_2.j(R.id.tvExit, view) as TextView?)
                        ?: return@lookup R.id.tvExit
                    if ((com.bumptech.glide.d_2.j(R.id.tvHeading, view) as TextView?) == null) {
                        return@lookup R.id.tvHeading
                    }
                    val tvOff = (com.bumptech.glide.d_2.j(R.id.tvOff, view) as TextView?)
                        ?: return@lookup R.id.tvOff
                    val tvOffer = (com.bumptech.glide.d_2.j(R.id.tvOffer, view) as TextView?)
                        ?: return@lookup R.id.tvOffer
                    val tvPrivacy = (com.bumptech.glide.d_2.j(R.id.tvPrivacy, view) as TextView?)
                        ?: return@lookup R.id.tvPrivacy
                    val tvTerms = (com.bumptech.glide.d_2.j(R.id.tvTerms, view) as TextView?)
                        ?: return@lookup R.id.tvTerms
                    if (com.bumptech.glide.d_2.j(R.id.view, view) == null) {
                        return@lookup R.id.view
                    }
                    builder.setView(view as ConstraintLayout)
                    val dialog = builder.create()
                    dialog.setCancelable(true)
                    // Any offer type other than "30" shows "50% OFF".
                    if (offerType == "30") {
                        tvOff.text = "30% OFF"
                    } else {
                        tvOff.text = "50% OFF"
                    }
                    // Same rule as the offer dialog: empty leaves tvDetails untouched, and a
                    // non-empty value must be a decimal integer.
                    if (trialDays.length > 0) {
                        if (Integer.parseInt(trialDays) > 0) {
                            tvDetails.text = activity.getString(R.string.days_trial, trialDays)
                        } else {
                            tvDetails.text = activity.getString(R.string.cancel_anytime)
                        }
                    }
                    if (isMonthly) {
                        tvOffer.text = offerPrice + " " + activity.getString(R.string.month)
                    } else {
                        tvOffer.text = offerPrice + " " + activity.getString(R.string.year)
                    }
                    tvActual.text = actualPrice
                    TextViewHelper.applyPrice(tvActual, actualPrice)
                    ivCancel.setOnClickListener(DialogClickListener(dialog, 2))
                    btnPurchase.setOnClickListener(DialogActionClickListener(26, dialog, purchaseAction))
                    tvPrivacy.setOnClickListener(com.applovin.mediation.nativeAds.a_2(privacyAction, 27))
                    tvTerms.setOnClickListener(com.applovin.mediation.nativeAds.a_2(termsAction, 28))
                    tvExit.setOnClickListener { dialog.dismiss(); exitAction() }
                    tvCancel.setOnClickListener(DialogClickListener(dialog, 3))
                    val window: Window? = dialog.window
                    if (window != null) {
                        window.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                    dialog.show()
                    return Unit
                }
                // A missing view aborts with NullPointerException naming the resource, and no
                // dialog is shown.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            7 -> {
                val activity = g as LiveWeatherActivity
                val response = f as WeatherResponse
                val suspended = COROUTINE_SUSPENDED
                lateinit var sunsetDate: Date
                lateinit var sunriseDate: Date
                lateinit var currentDate: Date
                var failure: Exception? = null
                if (b != 0) {
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resume the dates are restored from the fields where they were saved
                    // before the delay.
                    sunsetDate = e as Date
                    sunriseDate = d as Date
                    currentDate = c as Date
                    try {
                        result.throwOnFailure()
                    } catch (ex: Exception) {
                        failure = ex
                    }
                } else {
                    result.throwOnFailure()
                    try {
                        for (weather: Weather in response.weather) {
                            activity.binding.tvCondition.text = weather.main
                            LiveWeatherActivity.setWeatherIcon(weather.main, activity)
                        }
                        response.main.temp
                        // Example: temp 300.0 gives 26.83, which the "#0" pattern prints as "27".
                        val celsius = response.main.temp - 273.17f
                        activity.binding.tvTemperature.text = DecimalFormat("#0").format(celsius).toString()
                        response.main.tempMin
                        response.main.tempMin
                        response.main.tempMax
                        response.main.tempMax
                        response.wind.speed
                        activity.binding.tvWindSpeed.text = "${response.wind.speed} Km/h"
                        response.main.humidity
                        activity.binding.tvHumidity.text = "${response.main.humidity} %"
                        val locale = Locale.ENGLISH
                        // dt, sunrise and sunset are multiplied by 1000 to turn seconds into
                        // milliseconds.
                        currentDate = LiveWeatherActivity.getLocalDate(activity, response.dt * 1000L)
                        val dateFormat: Format = SimpleDateFormat("EEE, MMMM dd, yyyy", locale)
                        // tvDate is formatted in the default zone, because only the time format
                        // below gets the response's offset.
                        activity.binding.tvDate.text = dateFormat.format(currentDate.time)
                        val timeFormat = SimpleDateFormat("hh:mm a", locale)
                        val timezone = response.timezone
                        // Example: timezone 19800 s gives hours 5 and minutes 30, so the id is
                        // "GMT+05:30".
                        val hours = timezone / 3600
                        val minutes = timezone % 3600 / 60
                        val timeZone = TimeZone.getTimeZone(String.format("GMT%+03d:%02d", hours, minutes))
                        timeFormat.timeZone = timeZone
                        sunriseDate = LiveWeatherActivity.getLocalDate(activity, response.sys.sunrise * 1000L)
                        val sunrise = timeFormat.format(sunriseDate.time)
                        sunsetDate = LiveWeatherActivity.getLocalDate(activity, response.sys.sunset * 1000L)
                        val sunset = timeFormat.format(sunsetDate.time)
                        val weatherBinding = activity.binding
                        weatherBinding.tvSunrise.text = sunrise
                        weatherBinding.tvSunset.text = sunset
                        val sunriseTime = sunriseDate.time
                        // Integer division truncates: 12 h 40 min between sunrise and sunset shows
                        // "12 Hours".
                        weatherBinding.tvDayLength.text = "${(sunsetDate.time - sunriseTime) / 3600000} Hours"
                        // The dates are saved before suspending so showDaylight can use them after
                        // the delay.
                        c = currentDate
                        d = sunriseDate
                        e = sunsetDate
                        b = 1
                        if (suspend { delay(500L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    } catch (ex: Exception) {
                        // Any Exception in the steps above skips showDaylight and goes straight to
                        // reporting.
                        failure = ex
                    }
                }
                // showDaylight runs only when every earlier step succeeded.
                if (failure == null) {
                    try {
                        LiveWeatherActivity.animateSunProgress(activity, sunriseDate, sunsetDate, currentDate)
                    } catch (ex: Exception) {
                        failure = ex
                    }
                }
                // Failures are logged and reported but never rethrown; the body still returns
                // Unit.
                if (failure != null) {
                    LogUtil.log("weather details exception:" + failure)
                    Reporter.shared.report(androidx.media3.common.util.b_2.o("exWeather ", failure))
                }
                return Unit
            }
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
                val holder = f as SessionHolder
                val node = d as androidx.compose.ui.platform.g1_2
                val suspended = COROUTINE_SUSPENDED
                lateinit var failure: Throwable
                if (b == 0) {
                    result.throwOnFailure()
                    val scope = c as CoroutineScope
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
        }
    }
}
