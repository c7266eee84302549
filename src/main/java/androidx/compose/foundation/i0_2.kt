/*
 * Packs many coroutine bodies into one SuspendLambda class. The integer kind picks the body, and
 * the target holds the screen, view model or holder that the body acts on. A caller invokes it
 * with a scope and a continuation. invoke goes through create to get a fresh instance with label
 * 0, then runs invokeSuspend on it. Each body is a two-state machine: label 0 does the work up to
 * one suspending call, made through callSuspend with the instance as its own continuation, and
 * label 1 is the resume path. Most kinds start collecting a flow and never finish; the rest read
 * preferences, wait or run a load, then complete with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation

import android.widget.EditText
import app.callbacks.VoiceNavigationStatusCollector as VoiceNavigationCollector
import app.callbacks.WorldClockStateCollector as WorldClockCollector
import app.listeners.DashboardStatusCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel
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
internal class i0_2(target: Any?, completion: Continuation<Any?>?, kind: Int) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    // Chooses the body in both create and invokeSuspend. A value that neither when lists makes
    // them throw IllegalStateException naming the kind.
    val kind: Int = kind
    // The object the body acts on. create casts it to the type its kind expects, so a mismatched
    // target fails with ClassCastException when create runs, before any body code.
    val target: Any? = target
    // Resume point of the state machine: 0 before the first step, and 1 once the single suspending
    // call has been made. Each body treats any other value as a resume without invoke and throws.
    var label: Int = 0

    // Builds a fresh instance with the same kind and target but label 0, chained to the caller's
    // continuation. value is not used, because every body reads its input from target alone.
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        return when (kind) {
            // Each branch casts target to the type its kind needs. The result is then cast to
            // Continuation<Unit> only to satisfy the override's return type.
            5 -> i0_2(target as app.data.viewmodel.AppSetupJob, next, 5)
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
            19 -> i0_2(target as app.callbacks.SpeedMeterState, next, 19)
            20 -> i0_2(target as SpeedMeterActivity, next, 20)
            21 -> i0_2(target as VoiceNavigation, next, 21)
            22 -> i0_2(target as WorldClockActivity, next, 22)
            27 -> i0_2(target as app.data.viewmodel.CountriesViewModel, next, 27)
            28 -> i0_2(target as app.data.viewmodel.GpsCamViewModel, next, 28)
            else -> throw IllegalStateException("kind $kind")
        } as Continuation<Unit>
    }

    // Runs one body from the start. p1 must be a CoroutineScope and p2 the continuation to resume
    // when the body finishes after a suspension. For the kinds not listed first, the value
    // returned is Unit when the body finished without waiting, or COROUTINE_SUSPENDED.
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // These bodies never complete normally, so the call always ends suspended.
        2, 6, 7, 9, 11, 12, 13, 14, 15, 16, 17, 18, 21, 22 -> {
            (create(p1 as CoroutineScope, p2 as Continuation<*>) as i0_2).invokeSuspend(Result.success(Unit))
            COROUTINE_SUSPENDED
        }
        else -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as i0_2).invokeSuspend(Result.success(Unit))
    }

    // Single entry for both the first run and a resume. The continuation machinery calls it again
    // with the outcome of the suspended call, and label tells the body which half to run.
    // result.getOrThrow() comes first on both paths, so a failed resume rethrows its exception
    // instead of carrying on.
    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Fallbacks for the elvis operators below, used when a stored string reads back as null.
        // They equal the defaults passed to getString.
        val defaultSpeedUnit = "km/h"
        val defaultDistanceUnit = "km"
        val defaultAlertSound = "sound1"
        // Stays Unit unless a call suspends. Bodies that can finish return it as their completion
        // value.
        var done: Any? = Unit
        // Read once into a local; each case casts it to its own type.
        val target = this.target
        when (kind) {
            // Runs the setup job's execute once; on resume nothing is left to do, so label 1 only
            // checks the result. Example: if execute returns at once, done stays Unit and the
            // coroutine completes within the same call.
            5 -> {
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val work = target as app.data.viewmodel.AppSetupJob
                    this.label = 1
                    if (callSuspend(this) { work.execute() } === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            // Collects the dashboard view model's feedbackFlow into a DashboardStatusCollector
            // built with the value 1. collect is expected never to return, so the case returns
            // COROUTINE_SUSPENDED whatever callSuspend gave back.
            6 -> {
                val dashboard = target as Dashboard
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Reaching label 1 means collection ended. The getOrThrow inside also runs
                    // after the exception object is built, so a failed result throws its own
                    // cause, and a successful one falls through to throwing
                    // KotlinNothingValueException.
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                val uiState = dashboard.dashboardViewModel.feedbackFlow
                val collector = DashboardStatusCollector(dashboard, 1)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // Same pattern as the dashboard kind, but the view model is reached through a lazy
            // value and the flow goes into a FeedbackStatusCollector for this activity.
            7 -> {
                val activity = target as FeedbackActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                val uiState = activity.feedbackViewModel.value.feedbackFlow
                val collector = app.listeners.FeedbackStatusCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // Waits one second, then hides the keyboard for the holder's input field. Both paths
            // reach the hide call: if delay returns without suspending, the first call goes
            // straight on; otherwise the resume at label 1 does.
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
                    if (callSuspend(this) { delay(1000L) } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // The binding must be an InputBinding and its inputField an EditText, or these
                // casts throw.
                app.ui.ViewUtils.hideKeyboard(
                    ((target as holders.BindingHolder).binding as bindings.InputBinding).inputField as EditText
                )
                return done
            }
            // Streams saved locations into the activity's collector; nothing runs after collect.
            9 -> {
                val activity = target as MyLocationsActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                val savedLocations = activity.viewModel.value.savedLocations
                val collector = app.listeners.MyLocationsStatusCollector(activity)
                this.label = 1
                callSuspend(this) { savedLocations.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // Loads the settings screen's six fields from its preferences, then switches to the
            // main dispatcher. Example: with nothing stored, the screen gets screen-on false,
            // alert sound false, km/h, km, 100 and sound1.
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
                    activity.deviceScreenOn = activity.preferences().getBoolean("is_device_screen_on", false)
                    activity.alertSoundOn = activity.preferences().getBoolean("alert_sound_on", false)
                    activity.speedUnit =
                        activity.preferences().getString("speed_unit_type", "km/h") ?: defaultSpeedUnit
                    activity.distanceUnit =
                        activity.preferences().getString("distance_speed_unit_type", "km") ?: defaultDistanceUnit
                    activity.maxSpeed = activity.preferences().getInt("max_speed", 100)
                    activity.alertSound =
                        activity.preferences().getString("alert_sound", "sound1") ?: defaultAlertSound
                    // The preferences are read here, and only after that is the MainThreadBlocks
                    // body run on Dispatchers.Main, so the block sees the loaded fields.
                    // The settings screen shows only the unit lists, which need no refresh.
                    val block: suspend CoroutineScope.() -> Any? = { Unit }
                    // Set before the call so that a resume lands in the label 1 branch, which only
                    // checks the result and completes with Unit.
                    this.label = 1
                    if (callSuspend(this) { withContext(Dispatchers.Main, block) } === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            // Each list emitted by the timezone flow is wrapped in DataStatus.Timezones before it
            // reaches the collector, so the collector receives a DataStatus rather than the raw
            // list.
            11 -> {
                val activity = target as AddTimezoneActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                val timezones = activity.timezoneViewModel.timezones.map { DataStatus.Timezones(it) }
                val collector = app.callbacks.TimezoneStatusCollector(activity)
                this.label = 1
                callSuspend(this) { timezones.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // Collects the view model's countries flow into a CountryStatusCollector for this
            // screen.
            12 -> {
                val activity = target as CountryInformationActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                val uiState = activity.viewModel.countries
                val collector = app.callbacks.CountryStatusCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // Forwards the gallery view model's uiState to a GalleryStateCollector.
            13 -> {
                val activity = target as GPSCamGalleryActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                val uiState = activity.viewModel.uiState
                val collector = app.callbacks.GalleryStateCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // The view model comes from a lazy holder, so reading value here may create it during
            // this call.
            14 -> {
                val activity = target as GpsCamActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                val uiState = activity.viewModelLazy.value.uiState
                val collector = app.callbacks.GalleryImagesCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // Forwards statusFlow to a RouteStateCollector for the share screen.
            15 -> {
                val activity = target as LocationShareActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                val uiState = activity.viewModel.statusFlow
                val collector = app.callbacks.RouteStateCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // Forwards streetViewStatus to a MeetMiddleStatusCollector.
            16 -> {
                val activity = target as MeetMiddleActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                val uiState = activity.viewModel.streetViewStatus
                val collector = app.callbacks.MeetMiddleStatusCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // The collector here is a lambda: each emitted list goes straight to the adapter's
            // submitList, with no status wrapper.
            17 -> {
                val activity = target as NearbyPlacesActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                // The nearby screen lists the place categories (no progress view).
                val uiState = activity.viewModel.items
                val collector = FlowCollector<List<adapters.NearbyPlaceItem>> { activity.adapter.submitList(it) }
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // Forwards parkingFlow, read through the lazy view model, to a
            // ParkingListStatusCollector.
            18 -> {
                val activity = target as ParkingListActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                val parkingSpots = activity.viewModel.value.parkingFlow
                val collector = app.callbacks.ParkingListStatusCollector(activity)
                this.label = 1
                callSuspend(this) { parkingSpots.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // States 0 and 1 share one path, so a resume re-enters the loop and tests speed again.
            // Example: speed 0.1 makes it wait a second; once a later check sees 0.35, the loop
            // ends and the body returns Unit. If speed is already 0.3 or more, it returns Unit at
            // once without waiting.
            19 -> {
                val holder = target as app.callbacks.SpeedMeterState
                val state = this.label
                if (state != 0 && state != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                result.getOrThrow()
                // Poll once a second until the progress reaches 0.3.
                while (holder.speed < 0.3) {
                    this.label = 1
                    if (callSuspend(this) { delay(1000L) } === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                        // Leaving the loop on suspension hands COROUTINE_SUSPENDED back; the next
                        // check happens on resume.
                        break
                    }
                }
                return done
            }
            // Reads the speed meter settings from the speed_meter_setting_prefs file, one lookup
            // per field, then runs updateDisplay on the main dispatcher. That order means the
            // display is drawn from the values just loaded.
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
                        activity.getSharedPreferences("speed_meter_setting_prefs", android.content.Context.MODE_PRIVATE).getString("speed_unit_type", "km/h") ?: defaultSpeedUnit
                    activity.distanceUnit =
                        activity.getSharedPreferences("speed_meter_setting_prefs", android.content.Context.MODE_PRIVATE).getString("distance_speed_unit_type", "km")
                            ?: defaultDistanceUnit
                    // Stored as an Int but kept as a Double: with nothing stored, 100 becomes
                    // 100.0.
                    activity.speedLimit = activity.getSharedPreferences("speed_meter_setting_prefs", android.content.Context.MODE_PRIVATE).getInt("max_speed", 100).toDouble()
                    activity.deviceScreenOn =
                        activity.getSharedPreferences("speed_meter_setting_prefs", android.content.Context.MODE_PRIVATE).getBoolean("is_device_screen_on", false)
                    activity.alertEnabled = activity.getSharedPreferences("speed_meter_setting_prefs", android.content.Context.MODE_PRIVATE).getBoolean("alert_sound_on", false)
                    activity.soundName =
                        activity.getSharedPreferences("speed_meter_setting_prefs", android.content.Context.MODE_PRIVATE).getString("alert_sound", "sound1") ?: defaultAlertSound
                    val block: suspend CoroutineScope.() -> Any? = { activity.updateDisplay() }
                    this.label = 1
                    if (callSuspend(this) { withContext(Dispatchers.Main, block) } === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            // Collects the navigation view model's read-only status flow into a
            // VoiceNavigationCollector.
            21 -> {
                val navigation = target as VoiceNavigation
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                val uiState = navigation.viewModel.statusFlowReadOnly
                val collector = VoiceNavigationCollector(navigation)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // Forwards the world clock view model's countries flow to a WorldClockCollector.
            22 -> {
                val activity = target as WorldClockActivity
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw KotlinNothingValueException().also { result.getOrThrow() }
                }
                result.getOrThrow()
                val uiState = activity.viewModel.countries
                val collector = WorldClockCollector(activity)
                this.label = 1
                callSuspend(this) { uiState.collect(collector) }
                return COROUTINE_SUSPENDED
            }
            // Awaits loadCountries once. Its return value is not kept, so the coroutine completes
            // with Unit or suspends.
            27 -> {
                val viewModel = target as app.data.viewmodel.CountriesViewModel
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // The pipeline is a flow from the repository running in the view model's
                    // loadCountries: the start step (Loading) is applied before the load step, and
                    // the result is collected into the view model.
                    this.label = 1
                    if (callSuspend(this) { viewModel.loadCountries() } === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            // Builds a one-shot pipeline in which the flow emits a single queryImages result.
            // flowOn moves only that upstream work to Dispatchers.IO. onStart sits after flowOn,
            // so Loading is set in the collecting context before the query begins.
            28 -> {
                val viewModel = target as app.data.viewmodel.GpsCamViewModel
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val source = kotlinx.coroutines.flow.flow { emit(viewModel.queryImages()) }
                    val onIo = source.flowOn(Dispatchers.IO)
                    val started = onIo.onStart { viewModel.uiState.value = DataStatus.Loading }
                    // catch covers only upstream failures, from the query or from onStart. An
                    // exception thrown inside the collector below is not turned into Failure.
                    val stepped = started.catch { viewModel.uiState.value = DataStatus.Failure(it) }
                    // Success sets GalleryImages, so uiState goes from Loading to GalleryImages,
                    // or from Loading to Failure if the query throws.
                    val collector = FlowCollector<ArrayList<GalleryImageModel>> { viewModel.uiState.value = DataStatus.GalleryImages(it) }
                    this.label = 1
                    if (callSuspend(this) { stepped.collect(collector) } === COROUTINE_SUSPENDED) {
                        done = COROUTINE_SUSPENDED
                    }
                }
                return done
            }
            else -> throw IllegalStateException("kind $kind")
        }
    }
}
