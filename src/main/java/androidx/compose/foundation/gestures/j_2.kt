/*
 * Runs three coroutine bodies behind one suspend lambda class, and the case field picks which one
 * runs. Cases 5 and 6 wait half a second and then show a purchase-offer dialog on a Dashboard,
 * built from the dialog_iap_offer or dialog_iap_exit layout. Case 7 fills a LiveWeatherActivity's
 * views from a WeatherResponse, waits half a second and then animates the sun position. invoke
 * calls create to get a fresh instance with the same captured values, then starts invokeSuspend
 * with a success result, so every run begins at label 0. Values that must survive the suspension
 * are written into the mutable fields before the label becomes 1, and the resumed pass reads them
 * back.
 */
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import app.listeners.DialogClickListener
import app.listeners.DashboardAction2 as DashboardAction
import dialogs.DialogActionClickListener
import app.listeners.DashboardCallback as PurchaseAction
import helpers.TextViewHelper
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
import timber.log.Timber

/**
 * Coroutine body shared by several suspend lambdas; [a] selects which body runs,
 * [b] holds the resume label and [c]..[g] hold the captured values.
 */
internal class j_2 : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume label. It is 0 before the first pass and is set to 1 just before the single
     * suspension point. Any other value on entry makes invokeSuspend throw IllegalStateException.
     */
    var b: Int = 0
    /**
     * Set once by every constructor and read by create, invoke and invokeSuspend. Only 5, 6 and 7
     * are handled; any other value throws IllegalStateException in all three methods.
     */
    val a: Int
    /**
     * In case 5 this is a Ref.ObjectRef whose element is the offer type. In case 6 it is the offer
     * type String itself. In case 7 it keeps the sunset Date across the delay.
     */
    var e: Any? = null
    /**
     * Fixed at construction. It is a Ref.BooleanRef choosing monthly over yearly text in cases 5
     * and 6, and the WeatherResponse in case 7.
     */
    val f: Any?
    val g: Any?
    var d: Any? = null
    /**
     * In cases 5 and 6 this holds the CoroutineScope receiver given to create, which is then
     * passed to the purchase action. In case 7 it keeps the current-time Date across the delay.
     */
    var c: Any? = null

    /**
     * Leaves c null; d receives the Dashboard for cases 5 and 6. create fills c with the receiver
     * value right after construction, and c must be set before invokeSuspend runs because cases 5
     * and 6 cast it to CoroutineScope.
     */
    constructor(payload: Any?, stateHolder: Any?, contextRef: Any?, extraRef: Any?, completion: Continuation<*>?, caseIndex: Int) : super(2, completion as Continuation<Any?>?) {
        a = caseIndex
        d = payload
        e = stateHolder
        f = contextRef
        g = extraRef
    }

    /**
     * Same as the form above, but c is filled directly from the receiver argument instead of being
     * assigned afterwards.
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
     * Weather form. It fixes the case to 7, stores the response in f and the activity in g, and
     * leaves c, d and e free for the dates saved across the delay.
     */
    constructor(response: WeatherResponse, activity: LiveWeatherActivity, completion: Continuation<*>?) : super(2, completion as Continuation<Any?>?) {
        a = 7
        f = response
        g = activity
    }

    /**
     * Builds a new instance carrying the same captured values for the current case. Cases 5 and 6
     * store the value argument in c as the lambda receiver, while case 7 ignores it. The casts
     * throw ClassCastException if a field does not hold the type its case expects.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (a) {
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
                return j_2(f as WeatherResponse, g as LiveWeatherActivity, completion)
            }
            else -> throw IllegalStateException("kind $a")
        }
    }

    /**
     * All three cases do the same thing. Each makes a fresh instance through create and starts it
     * at label 0 with Result.success(Unit). The call returns either the body's result or
     * COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (a) {
            5 -> {
                return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            }
            6 -> {
                return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            }
            7 -> {
                return (create(p1, p2 as Continuation<*>) as j_2).invokeSuspend(Result.success(Unit))
            }
            else -> throw IllegalStateException("kind $a")
        }
    }

    /**
     * Each case is a two-step state machine around one delay(500L). Label 0 runs the setup and
     * suspends, and label 1 continues after the delay. Cases 5 and 6 rethrow a failed result. Case
     * 7 catches a failed result only on resume and logs it.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (a) {
            5 -> {
                val scope = c as CoroutineScope
                val suspended = COROUTINE_SUSPENDED
                // On resume the label must be 1. The captured values already live in fields, so
                // apart from checking the result nothing needs restoring here.
                if (b != 0) {
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    // The scope is written back to c before suspending, so the resumed pass finds
                    // it again at the cast at the top of this case.
                    c = scope
                    b = 1
                    // startCoroutineUninterceptedOrReturn either finishes the delay at once and
                    // falls through, or returns COROUTINE_SUSPENDED. In the second case this
                    // object is resumed later and re-enters with b equal to 1.
                    if (suspend { delay(500L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                val activity = d as Dashboard
                val offerType = (this.e as Ref.ObjectRef<*>).element as String
                val isMonthly = (this.f as Ref.BooleanRef).element
                // Prices and trial days are read from the Dashboard after the delay ends, not when
                // the coroutine was created.
                val offerPrice = activity.offerPrice
                val actualPrice = activity.actualPrice
                val trialDays = activity.trialDays
                val purchaseRef = this.g as Ref.ObjectRef<Any?>
                val purchaseAction = PurchaseAction(purchaseRef, scope, activity, 2)
                // The cancel action does nothing itself, so the cancel icon adds no behaviour
                // beyond what DialogClickListener does with the dialog.
                val cancelAction = { Unit }
                val privacyAction = DashboardAction(activity, 19)
                val termsAction = DashboardAction(activity, 20)
                val builder = AlertDialog.Builder(activity)
                // Inflated with no parent, so the layout's own root is used as the dialog content
                // and is later cast to ConstraintLayout for setView.
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_iap_offer, null, false)
                // Binds the dialog views; yields the id of the first missing view.
                val missingId = run lookup@{
                    // Checks run in a fixed order and stop at the first null, so the exception
                    // names only the first missing id. Views that are only checked and never kept
                    // must still exist.
                    val btnPurchase = (ViewBindings.findChildViewById(view, R.id.btnPurchase) as Button?)
                        ?: return@lookup R.id.btnPurchase
                    if ((ViewBindings.findChildViewById(view, R.id.guideLine) as Guideline?) == null) {
                        return@lookup R.id.guideLine
                    }
                    val ivCancel = (ViewBindings.findChildViewById(view, R.id.ivCancel) as ImageView?)
                        ?: return@lookup R.id.ivCancel
                    if ((ViewBindings.findChildViewById(view, R.id.ivPremium) as ImageView?) == null) {
                        return@lookup R.id.ivPremium
                    }
                    if ((ViewBindings.findChildViewById(view, R.id.ivTick) as ImageView?) == null) {
                        return@lookup R.id.ivTick
                    }
                    if ((ViewBindings.findChildViewById(view, R.id.rlPremium) as RelativeLayout?) == null) {
                        return@lookup R.id.rlPremium
                    }
                    val tvActual = (ViewBindings.findChildViewById(view, R.id.tvActual) as TextView?)
                        ?: return@lookup R.id.tvActual
                    val tvAfterDiscountPrice = (ViewBindings.findChildViewById(view, R.id.tvAfterDiscountPrice) as TextView?)
                        ?: return@lookup R.id.tvAfterDiscountPrice
                    if ((ViewBindings.findChildViewById(view, R.id.tvDescription) as TextView?) == null) {
                        return@lookup R.id.tvDescription
                    }
                    val tvDetails = (ViewBindings.findChildViewById(view, R.id.tvDetails) as TextView?)
                        ?: return@lookup R.id.tvDetails
                    if ((ViewBindings.findChildViewById(view, R.id.tvDiscount) as TextView?) == null) {
                        return@lookup R.id.tvDiscount
                    }
                    val tvOff = (ViewBindings.findChildViewById(view, R.id.tvOff) as TextView?)
                        ?: return@lookup R.id.tvOff
                    val tvOffer = (ViewBindings.findChildViewById(view, R.id.tvOffer) as TextView?)
                        ?: return@lookup R.id.tvOffer
                    if ((ViewBindings.findChildViewById(view, R.id.tvPercent) as TextView?) == null) {
                        return@lookup R.id.tvPercent
                    }
                    val tvPrivacy = (ViewBindings.findChildViewById(view, R.id.tvPrivacy) as TextView?)
                        ?: return@lookup R.id.tvPrivacy
                    val tvSubscriptionType = (ViewBindings.findChildViewById(view, R.id.tvSubscriptionType) as TextView?)
                        ?: return@lookup R.id.tvSubscriptionType
                    val tvTerms = (ViewBindings.findChildViewById(view, R.id.tvTerms) as TextView?)
                        ?: return@lookup R.id.tvTerms
                    if (ViewBindings.findChildViewById<android.view.View>(view, R.id.view) == null) {
                        return@lookup R.id.view
                    }
                    // The inflated root must be a ConstraintLayout. Otherwise this cast throws
                    // ClassCastException before the dialog is created.
                    builder.setView(view as ConstraintLayout)
                    val dialog = builder.create()
                    dialog.setCancelable(true)
                    // isMonthly picks the subscription label and the period word appended to both
                    // prices. For example, an offerPrice of "1.99" with monthly set gives "1.99 "
                    // followed by the month string.
                    if (isMonthly) {
                        tvSubscriptionType.text = activity.getString(R.string.monthly_subscription)
                        tvOffer.text = offerPrice + " " + activity.getString(R.string.month)
                        tvAfterDiscountPrice.text = "${activity.getString(R.string.then)} $actualPrice ${activity.getString(R.string.month)}"
                    } else {
                        tvSubscriptionType.text = activity.getString(R.string.yearly_subscription)
                        tvOffer.text = offerPrice + " " + activity.getString(R.string.year)
                        tvAfterDiscountPrice.text = "${activity.getString(R.string.then)} $actualPrice ${activity.getString(R.string.year)}"
                    }
                    // Only the exact string "30" shows 30. Any other offer type, including an
                    // empty string, shows 50.
                    if (offerType == "30") {
                        tvOff.text = "30"
                    } else {
                        tvOff.text = "50"
                    }
                    // An empty trialDays leaves tvDetails with the layout's own text. A positive
                    // count shows the trial string with that count, and zero or a negative count
                    // shows the cancel-anytime text. A non-numeric value makes parseInt throw
                    // NumberFormatException out of invokeSuspend.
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
                    tvPrivacy.setOnClickListener(com.applovin.mediation.nativeAds.BackCloseOrLinkClickListener(privacyAction, 25))
                    tvTerms.setOnClickListener(com.applovin.mediation.nativeAds.BackCloseOrLinkClickListener(termsAction, 26))
                    // Window is nullable, so the transparent background is applied only when a
                    // window exists, and always before show.
                    val window: Window? = dialog.window
                    if (window != null) {
                        window.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                    dialog.show()
                    // This returns from invokeSuspend itself, not just from the run block. The
                    // code after the block therefore runs only when a required view was missing.
                    return Unit
                }
                // getResourceName turns the missing id into its resource name for the message. A
                // missing required view always ends in NullPointerException, so no dialog is
                // shown.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            // Follows the same flow as case 5 but with the exit layout. Here e is the offer type
            // String itself rather than a Ref, the purchase action gets 3 instead of 2, and the
            // dialog has extra exit and cancel text buttons.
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
                    c = scope
                    b = 1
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
                val purchaseRef = this.g as Ref.ObjectRef<Any?>
                val purchaseAction = PurchaseAction(purchaseRef, scope, activity, 3)
                // Exit is wrapped in a lambda so it runs only from the tvExit click, never while
                // the dialog is being built.
                val exitAction = { activity.exitApp() }
                val privacyAction = DashboardAction(activity, 21)
                val termsAction = DashboardAction(activity, 22)
                val builder = AlertDialog.Builder(activity)
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_iap_exit, null, false)
                // Binds the dialog views; yields the id of the first missing view.
                val missingId = run lookup@{
                    val btnPurchase = (ViewBindings.findChildViewById(view, R.id.btnPurchase) as Button?)
                        ?: return@lookup R.id.btnPurchase
                    if ((ViewBindings.findChildViewById(view, R.id.guideLine) as Guideline?) == null) {
                        return@lookup R.id.guideLine
                    }
                    val ivCancel = (ViewBindings.findChildViewById(view, R.id.ivCancel) as ImageView?)
                        ?: return@lookup R.id.ivCancel
                    if ((ViewBindings.findChildViewById(view, R.id.ivTick) as ImageView?) == null) {
                        return@lookup R.id.ivTick
                    }
                    if ((ViewBindings.findChildViewById(view, R.id.rlPremium) as RelativeLayout?) == null) {
                        return@lookup R.id.rlPremium
                    }
                    val tvActual = (ViewBindings.findChildViewById(view, R.id.tvActual) as TextView?)
                        ?: return@lookup R.id.tvActual
                    val tvCancel = (ViewBindings.findChildViewById(view, R.id.tvCancel) as TextView?)
                        ?: return@lookup R.id.tvCancel
                    if ((ViewBindings.findChildViewById(view, R.id.tvChance) as TextView?) == null) {
                        return@lookup R.id.tvChance
                    }
                    if ((ViewBindings.findChildViewById(view, R.id.tvDescription) as TextView?) == null) {
                        return@lookup R.id.tvDescription
                    }
                    val tvDetails = (ViewBindings.findChildViewById(view, R.id.tvDetails) as TextView?)
                        ?: return@lookup R.id.tvDetails
                    val tvExit = (ViewBindings.findChildViewById(view, R.id.tvExit) as TextView?)
                        ?: return@lookup R.id.tvExit
                    if ((ViewBindings.findChildViewById(view, R.id.tvHeading) as TextView?) == null) {
                        return@lookup R.id.tvHeading
                    }
                    val tvOff = (ViewBindings.findChildViewById(view, R.id.tvOff) as TextView?)
                        ?: return@lookup R.id.tvOff
                    val tvOffer = (ViewBindings.findChildViewById(view, R.id.tvOffer) as TextView?)
                        ?: return@lookup R.id.tvOffer
                    val tvPrivacy = (ViewBindings.findChildViewById(view, R.id.tvPrivacy) as TextView?)
                        ?: return@lookup R.id.tvPrivacy
                    val tvTerms = (ViewBindings.findChildViewById(view, R.id.tvTerms) as TextView?)
                        ?: return@lookup R.id.tvTerms
                    if (ViewBindings.findChildViewById<android.view.View>(view, R.id.view) == null) {
                        return@lookup R.id.view
                    }
                    builder.setView(view as ConstraintLayout)
                    val dialog = builder.create()
                    dialog.setCancelable(true)
                    // Unlike case 5, the full label text including the suffix is written here.
                    // Again only "30" produces 30% OFF, and every other value produces 50% OFF.
                    if (offerType == "30") {
                        tvOff.text = "30% OFF"
                    } else {
                        tvOff.text = "50% OFF"
                    }
                    if (trialDays.length > 0) {
                        if (Integer.parseInt(trialDays) > 0) {
                            tvDetails.text = activity.getString(R.string.days_trial, trialDays)
                        } else {
                            tvDetails.text = activity.getString(R.string.cancel_anytime)
                        }
                    }
                    // Only the period word depends on isMonthly here. This layout has no
                    // subscription-type or after-discount text bindings.
                    if (isMonthly) {
                        tvOffer.text = offerPrice + " " + activity.getString(R.string.month)
                    } else {
                        tvOffer.text = offerPrice + " " + activity.getString(R.string.year)
                    }
                    tvActual.text = actualPrice
                    TextViewHelper.applyPrice(tvActual, actualPrice)
                    // Both the cancel icon and the tvCancel text get a DialogClickListener holding
                    // this dialog, each with its own int argument.
                    ivCancel.setOnClickListener(DialogClickListener(dialog, 2))
                    btnPurchase.setOnClickListener(DialogActionClickListener(26, dialog, purchaseAction))
                    tvPrivacy.setOnClickListener(com.applovin.mediation.nativeAds.BackCloseOrLinkClickListener(privacyAction, 27))
                    tvTerms.setOnClickListener(com.applovin.mediation.nativeAds.BackCloseOrLinkClickListener(termsAction, 28))
                    // The dialog is dismissed before exitApp runs, so it is gone by the time the
                    // activity exits.
                    tvExit.setOnClickListener { dialog.dismiss(); exitAction() }
                    tvCancel.setOnClickListener(DialogClickListener(dialog, 3))
                    val window: Window? = dialog.window
                    if (window != null) {
                        window.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                    dialog.show()
                    return Unit
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            // Four locals mirror the saved fields. On resume the three dates are read back from e,
            // d and c, and failure collects any exception so it gets logged instead of thrown.
            7 -> {
                val activity = g as LiveWeatherActivity
                val response = f as WeatherResponse
                val suspended = COROUTINE_SUSPENDED
                // The dates are read below only while failure is still null. On those paths each
                // date was either assigned before the suspension or restored on resume.
                lateinit var sunsetDate: Date
                lateinit var sunriseDate: Date
                lateinit var currentDate: Date
                var failure: Exception? = null
                if (b != 0) {
                    if (b != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sunsetDate = e as Date
                    sunriseDate = d as Date
                    currentDate = c as Date
                    // A failed resume result, such as one caused by a cancelled delay, is caught
                    // here. The animation is then skipped and the error is logged.
                    try {
                        result.throwOnFailure()
                    } catch (ex: Exception) {
                        failure = ex
                    }
                } else {
                    // Unlike the resume branch, a failed initial result is not caught and leaves
                    // invokeSuspend directly.
                    result.throwOnFailure()
                    try {
                        // Each weather entry overwrites the condition text and icon, so the last
                        // entry in the list wins. An empty list leaves both unchanged.
                        for (weather: Weather in response.weather) {
                            activity.binding.tvCondition.text = weather.main
                            LiveWeatherActivity.setWeatherIcon(weather.main, activity)
                        }
                        response.main.temp
                        // Example: a temp of 300.0 gives 26.83, which the "#0" pattern prints as
                        // 27.
                        val celsius = response.main.temp - 273.17f
                        activity.binding.tvTemperature.text = DecimalFormat("#0").format(celsius).toString()
                        response.main.tempMin
                        response.main.tempMin
                        response.main.tempMax
                        response.main.tempMax
                        response.wind.speed
                        // The speed is multiplied by 3.6 and then formatted with "#0.#". For
                        // example, 5.0 gives 18.0, printed as 18 because a zero fraction digit is
                        // dropped, and 4.2 gives about 15.12, printed as 15.1.
                        activity.binding.tvWindSpeed.text = "${DecimalFormat("#0.#").format(response.wind.speed * 3.6)} Km/h"
                        response.main.humidity
                        activity.binding.tvHumidity.text = "${response.main.humidity} %"
                        val locale = Locale.ENGLISH
                        // dt is scaled by 1000L, so it is treated as seconds and turned into
                        // milliseconds before LiveWeatherActivity.getLocalDate builds the Date.
                        currentDate = LiveWeatherActivity.getLocalDate(activity, response.dt * 1000L)
                        // Locale.ENGLISH fixes the day and month names whatever the device
                        // language. This formatter keeps SimpleDateFormat's default time zone.
                        val dateFormat: Format = SimpleDateFormat("EEE, MMMM dd, yyyy", locale)
                        activity.binding.tvDate.text = dateFormat.format(currentDate.time)
                        // Only the sunrise and sunset times are shown in the zone built from the
                        // response's offset below.
                        val timeFormat = SimpleDateFormat("hh:mm a", locale)
                        val timezone = response.timezone
                        // The offset in seconds is split into whole hours and leftover minutes.
                        // For example, 19800 gives 5 and 30, formatted as GMT+05:30, and -18000
                        // gives GMT-05:00.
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
                        // Integer division of the millisecond gap truncates. For example, a gap of
                        // 12.9 hours shows "12 Hours".
                        weatherBinding.tvDayLength.text = "${(sunsetDate.time - sunriseTime) / 3600000} Hours"
                        // The three dates go into c, d and e before b becomes 1, so the resumed
                        // pass can read them back at the top of the label-1 branch.
                        c = currentDate
                        d = sunriseDate
                        e = sunsetDate
                        b = 1
                        // If the delay does not suspend, execution leaves the try normally and
                        // reaches the animation with the dates still in the locals.
                        if (suspend { delay(500L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    } catch (ex: Exception) {
                        failure = ex
                    }
                }
                // Runs after the 500 ms delay on both paths, and only when nothing above failed,
                // so all three dates are assigned at this point.
                if (failure == null) {
                    try {
                        LiveWeatherActivity.animateSunProgress(activity, sunriseDate, sunsetDate, currentDate)
                    } catch (ex: Exception) {
                        failure = ex
                    }
                }
                // Any failure, whether from the binding updates, the resume result or the
                // animation, ends up here in the debug log. The coroutine still completes with
                // Unit.
                if (failure != null) {
                    Timber.d("weather details exception:" + failure)
                    Timber.d("exWeather " + failure)
                }
                return Unit
            }
            else -> throw IllegalStateException("kind $a")
        }
    }
}
