@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation

import android.widget.EditText
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.platform.f4_2
import androidx.work.impl.workers.ConstraintTrackingWorker
import dashboardui.VoiceNavigationCollector
import dashboardui.WorldClockCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.FeedbackActivity
import obraro.liveearthcam.livestreetview.ui.activities.MyLocationsActivity
import obraro.liveearthcam.livestreetview.ui.activities.SpeedSettingsActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AddTimezoneActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryInformationActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GpsCamActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlacesActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingListActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.VoiceNavigation
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity

/** Runs [block] with [completion] as its continuation and returns its result or COROUTINE_SUSPENDED. */
@Suppress("UNCHECKED_CAST")
private fun callSuspend(completion: Continuation<*>, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

/**
 * Suspend lambda bodies shared by several screens and components; [kind] selects the body and
 * [target] holds the object it works on.
 */
class i0_2(target: Any?, completion: Continuation<Any?>?, kind: Int) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    val kind: Int = kind
    val target: Any? = target
    var label: Int = 0

    /** Body 25: the item index to scroll to is kept in [label]. */
    constructor(state: lazylayout.ItemScrollState, index: Int, completion: Continuation<Any?>?) :
        this(state, completion, 25) {
        label = index
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        return when (kind) {
            0 -> i0_2(target as j0_2, next, 0)
            1 -> i0_2(target as r0_2, next, 1)
            2 -> i0_2(target as n1_2, next, 2)
            3 -> i0_2(target as androidx.compose.ui.input.pointer.n0_2, next, 3)
            4 -> i0_2(target as androidx.compose.ui.text.font.k, next, 4)
            5 -> i0_2(target as tasks.PendingWork, next, 5)
            6 -> i0_2(target as Dashboard, next, 6)
            7 -> i0_2(target as FeedbackActivity, next, 7)
            8 -> i0_2(target as holders.BindingHolder, next, 8)
            9 -> i0_2(target as MyLocationsActivity, next, 9)
            10 -> i0_2(target as SpeedSettingsActivity, next, 10)
            11 -> i0_2(target as AddTimezoneActivity, next, 11)
            12 -> i0_2(target as CountryInformationActivity, next, 12)
            13 -> i0_2(target as GPSCamGalleryActivity, next, 13)
            14 -> i0_2(target as GpsCamActivity, next, 14)
            15 -> i0_2(target as LocationShareActivity, next, 15)
            16 -> i0_2(target as MeetMiddleActivity, next, 16)
            17 -> i0_2(target as NearbyPlacesActivity, next, 17)
            18 -> i0_2(target as ParkingListActivity, next, 18)
            19 -> i0_2(target as dashboardui.ProgressHolder, next, 19)
            20 -> i0_2(target as SpeedMeterActivity, next, 20)
            21 -> i0_2(target as VoiceNavigation, next, 21)
            22 -> i0_2(target as WorldClockActivity, next, 22)
            23 -> i0_2(target as coroutinesupport.DeferredResult, next, 23)
            24 -> i0_2(target as kotlinx.coroutines.flow.q_2, next, 24)
            // Body 25 keeps its index in label, so the copy is built with the index constructor.
            // It is not built with a kind number.
            25 -> i0_2(target as lazylayout.ItemScrollState, label, next)
            26 -> i0_2(target as scopedwork.ScopedTask, next, 26)
            27 -> i0_2(target as viewmodels.DataViewModel, next, 27)
            28 -> i0_2(target as viewmodels.GpsCamViewModel, next, 28)
            else -> i0_2(target as ConstraintTrackingWorker, next, 29)
        } as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // These bodies never complete normally, so the call always ends suspended.
        2, 6, 7, 9, 11, 12, 13, 14, 15, 16, 17, 18, 21, 22 -> {
            (create(p1 as CoroutineScope, p2 as Continuation<*>) as i0_2).invokeSuspend(Result.success(Unit))
            COROUTINE_SUSPENDED
        }
        25 -> {
            // Kind 25 takes a gesture scope instead of a CoroutineScope, and its invocation always
            // yields Unit.
            val lambda = create(p1 as androidx.compose.foundation.gestures.y0_2, p2 as Continuation<*>) as i0_2
            lambda.invokeSuspend(Result.success(Unit))
            Unit
        }
        else -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as i0_2).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val defaultSpeedUnit = "km/h"
        val defaultDistanceUnit = "km"
        val defaultAlertSound = "sound1"
        var done: Any? = Unit
        val target = this.target
        when (kind) {
            0 -> {
                val state = this.label
                // label 0 is the first entry and label 1 is the resume after the events flow
                // suspends. Any other label means the continuation was resumed without being
                // started, so it throws.
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val firstState = kotlin.jvm.internal.z_2()
                    val secondState = kotlin.jvm.internal.z_2()
                    val thirdState = kotlin.jvm.internal.z_2()
                    val owner = target as j0_2
                    val events = (owner.a as interactions.InteractionEvents).events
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
                    if (owner.i != null) {
                        val pauseMarker = p_2.d
                        // label 2 marks the pause that happens while owner.i is set. Label 1 marks
                        // the channel receive, so each resume goes back to the step it came from.
                        this.label = 2
                        if (androidx.compose.runtime.g0_2.q(context)
                                .K(androidx.compose.runtime.o1_2(pauseMarker), this) === COROUTINE_SUSPENDED) {
                            // The break leaves the loop only to return COROUTINE_SUSPENDED. If the
                            // call did not suspend, the body goes straight on to the pending step.
                            break
                        }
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
                        val handler: PointerInputEventHandler = node.d
                        this.label = 2
                        if (callSuspend(this) { with(handler) { node.invoke() } } !== COROUTINE_SUSPENDED) {
                            return done
                        }
                    }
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
                    val fontLoader = target as androidx.compose.ui.text.font.k
                    this.label = 1
                    if (fontLoader.b(this) === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            5 -> {
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val work = target as tasks.PendingWork
                    this.label = 1
                    if (work.execute(this) === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            6 -> {
                val dashboard = target as Dashboard
                val state = this.label
                if (state != 0) {
                    // Bodies of this shape collect a flow that is expected never to complete. A
                    // normal resume at label 1 is therefore treated as an error through
                    // unexpectedResume, after getOrThrow has passed on any failure.
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val uiState = dashboard.viewModel().uiState
                val collector = f4_2(dashboard, 1)
                this.label = 1
                // The collect result is ignored because collection of this state flow does not
                // end, so the body always returns COROUTINE_SUSPENDED.
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            7 -> {
                val activity = target as FeedbackActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val uiState = ((activity.viewModelLazy as Lazy<*>).value as viewmodels.FeedbackViewModel).uiState
                val collector = activityui.FeedbackStateCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            8 -> {
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    this.label = 1
                    // The 1000 ms delay runs before the keyboard is hidden. If the delay completes
                    // without suspending, the body falls through at once.
                    if (callSuspend(this) { delay(1000L) } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // This runs both after an immediate delay and after a label 1 resume, so the
                // keyboard is hidden once per run.
                utils.KeyboardUtils.hideKeyboard(
                    ((target as holders.BindingHolder).binding as bindings.InputBinding).inputField as EditText
                )
                return done
            }
            9 -> {
                val activity = target as MyLocationsActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val savedLocations =
                    ((activity.viewModelLazy as Lazy<*>).value as viewmodels.SavedPlacesViewModel).savedLocations
                val collector = activityui.MyLocationsCollector(activity)
                this.label = 1
                callSuspend(this) { savedLocations.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            10 -> {
                val activity = target as SpeedSettingsActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Each preference key has a default. The same default is also applied when
                    // getString returns null, so the fields never hold null. For example, if
                    // speed_unit_type is missing, speedUnit becomes "km/h".
                    activity.deviceScreenOn = activity.preferences().getBoolean("is_device_screen_on", false)
                    activity.alertSoundOn = activity.preferences().getBoolean("alert_sound_on", false)
                    activity.speedUnit =
                        activity.preferences().getString("speed_unit_type", "km/h") ?: defaultSpeedUnit
                    activity.distanceUnit =
                        activity.preferences().getString("distance_speed_unit_type", "km") ?: defaultDistanceUnit
                    // The maximum speed falls back to 100 when the key is absent.
                    activity.maxSpeed = activity.preferences().getInt("max_speed", 100)
                    activity.alertSound =
                        activity.preferences().getString("alert_sound", "sound1") ?: defaultAlertSound
                    // The preferences are read here, and only after that is the MainThreadBlocks
                    // body run on Dispatchers.Main, so the block sees the loaded fields.
                    val block = tasks.MainThreadBlocks(activity, null, 4) as suspend CoroutineScope.() -> Any?
                    this.label = 1
                    if (callSuspend(this) { withContext(Dispatchers.Main, block) } === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            11 -> {
                val activity = target as AddTimezoneActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val timezones = ((activity.viewModelLazy as Lazy<*>).value as app.data.viewmodel.TimezoneViewModel).timezones
                val collector = dashboardui.TimezoneListCollector(activity)
                this.label = 1
                callSuspend(this) { timezones.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            12 -> {
                val activity = target as CountryInformationActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val uiState = activity.viewModel().uiState
                val collector = dashboardui.CountryInformationCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            13 -> {
                val activity = target as GPSCamGalleryActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val uiState = activity.viewModel().uiState
                val collector = app.data.viewmodel.GalleryCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            14 -> {
                val activity = target as GpsCamActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val uiState = ((activity.viewModelLazy as Lazy<*>).value as viewmodels.GpsCamViewModel).uiState
                val collector = dashboardui.GpsCamStateCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            15 -> {
                val activity = target as LocationShareActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val uiState = activity.viewModel().uiState
                val collector = dashboardui.LocationShareCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            16 -> {
                val activity = target as MeetMiddleActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val uiState = ((activity.viewModelLazy as Lazy<*>).value as viewmodels.MeetMiddleViewModel).uiState
                val collector = dashboardui.MeetMiddleCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            17 -> {
                val activity = target as NearbyPlacesActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val uiState = ((activity.viewModelLazy as Lazy<*>).value as viewmodels.NearbyPlacesViewModel).uiState
                val collector = dashboardui.NearbyPlacesCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            18 -> {
                val activity = target as ParkingListActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val parkingSpots =
                    ((activity.viewModelLazy as Lazy<*>).value as viewmodels.SavedPlacesViewModel).parkingSpots
                val collector = dashboardui.ParkingListCollector(activity)
                this.label = 1
                callSuspend(this) { parkingSpots.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            19 -> {
                val holder = target as dashboardui.ProgressHolder
                val state = this.label
                // Labels 0 and 1 share one path. The loop condition is checked again on every
                // resume, so polling continues from wherever it stopped.
                if (state != 0 && state != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                result.getOrThrow()
                // Poll once a second until the progress reaches 0.3.
                while (holder.progress < 0.3) {
                    this.label = 1
                    if (callSuspend(this) { delay(1000L) } === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                        // The break only leaves the loop so the body can report suspension. The
                        // next resume re-enters at the top and checks progress again.
                        break
                    }
                }
                return done
            }
            20 -> {
                val activity = target as SpeedMeterActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    activity.speedUnit =
                        SpeedMeterActivity.preferences(activity).getString("speed_unit_type", "km/h") ?: defaultSpeedUnit
                    activity.distanceUnit =
                        SpeedMeterActivity.preferences(activity).getString("distance_speed_unit_type", "km")
                            ?: defaultDistanceUnit
                    activity.maxSpeed = SpeedMeterActivity.preferences(activity).getInt("max_speed", 100)
                    activity.deviceScreenOn =
                        SpeedMeterActivity.preferences(activity).getBoolean("is_device_screen_on", false)
                    activity.alertSoundOn = SpeedMeterActivity.preferences(activity).getBoolean("alert_sound_on", false)
                    activity.alertSound =
                        SpeedMeterActivity.preferences(activity).getString("alert_sound", "sound1") ?: defaultAlertSound
                    // This is the same load order as SpeedSettings: the preferences are read
                    // first, then the block runs on Main, using selector 7 instead of 4.
                    val block = tasks.MainThreadBlocks(activity, null, 7) as suspend CoroutineScope.() -> Any?
                    this.label = 1
                    if (callSuspend(this) { withContext(Dispatchers.Main, block) } === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            21 -> {
                val navigation = target as VoiceNavigation
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val uiState =
                    ((navigation.viewModelLazy as Lazy<*>).value as viewmodels.VoiceNavigationViewModel).uiState
                val collector = VoiceNavigationCollector(navigation)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            22 -> {
                val activity = target as WorldClockActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw errors.ResumeErrors.unexpectedResume(result.getOrThrow())
                }
                result.getOrThrow()
                val uiState = activity.viewModel().uiState
                val collector = WorldClockCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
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
                    val awaited = job.awaitResult(this)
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
                val scrollState = target as lazylayout.ItemScrollState
                // For example, an ItemScrollState built with index 7 scrolls to item 7 at offset
                // 0.
                val index = this.label
                val position = scrollState.position
                // The running animation is reset only when the position actually changes, that is,
                // when the index differs or the offset is not 0. Scrolling to the current spot
                // leaves the animation alone.
                if (position.index.intValue != index || position.offset.intValue != 0) {
                    scrollState.animator.reset()
                }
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
                return done
            }
            26 -> {
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val task = target as scopedwork.ScopedTask
                    this.label = 1
                    val block = lambdas.TaskLambdas(task, null, 19) as suspend CoroutineScope.() -> Any?
                    val value = callSuspend(this) { coroutineScope(block) }
                    if ((if (value !== COROUTINE_SUSPENDED) done else value) === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            27 -> {
                val viewModel = target as viewmodels.DataViewModel
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val repository = viewModel.repository
                    val loader = b_2(repository, null, 18)
                    // The pipeline is a flow from the repository loader running on Dispatchers.IO.
                    // The start step is applied before the load step, and the result is collected
                    // into the view model.
                    val source = kotlinx.coroutines.flow.k(loader)
                    val onIo: kotlinx.coroutines.flow.i_2 = kotlinx.coroutines.flow.q0_2.n(source, Dispatchers.IO)
                    val start = viewmodels.DataLoadStart(viewModel, null)
                    val started = kotlinx.coroutines.flow.q_2(start, onIo)
                    val step = viewmodels.DataLoadStep(viewModel, null)
                    val stepped = kotlinx.coroutines.flow.q_2(started, step)
                    val collector = viewmodels.DataLoadCollector(viewModel)
                    this.label = 1
                    // If collection ends without suspending, the body completes with Unit.
                    if (callSuspend(this) { stepped.collect(collector) } === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            28 -> {
                val viewModel = target as viewmodels.GpsCamViewModel
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val repository = viewModel.repository
                    val loader = o0(repository, null, 18)
                    val source = kotlinx.coroutines.flow.k(loader)
                    val onIo: kotlinx.coroutines.flow.i_2 = kotlinx.coroutines.flow.q0_2.n(source, Dispatchers.IO)
                    val start = viewmodels.GpsCamLoadStart(viewModel, null)
                    val started = kotlinx.coroutines.flow.q_2(start, onIo)
                    val step = viewmodels.GpsCamLoadStep(viewModel, null)
                    val stepped = kotlinx.coroutines.flow.q_2(started, step)
                    val collector = viewmodels.GpsCamLoadCollector(viewModel)
                    this.label = 1
                    if (callSuspend(this) { stepped.collect(collector) } === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            else -> {
                var value: Any? = COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    value = result.getOrThrow()
                } else {
                    result.getOrThrow()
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
            }
        }
    }
}
