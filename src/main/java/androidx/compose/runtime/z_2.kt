package androidx.compose.runtime

import app.analytics.SessionTimer
import android.content.Intent
import android.graphics.RectF
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.text.TextInclusionStrategy
import app.banner.DiscountBannerViewModel
import app.banner.ProCardBannerViewModel
import revenuecat.RevenueCatBridge
import app.paywall.ExitIntentDispatcher
import exitpopup.ExitPopupLogger
import kotlin.coroutines.Continuation
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel
import obraro.liveearthcam.livestreetview.data.response.NewRoute
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ViewImageActivity
import app.paywall6.Outcome
import app.paywall6.TimerState
import ads.DiscountFragment
import ads.DispatchLambda
import app.ui.overrideLeftTransition
import app.data.viewmodel.NearbyPlacesRepository
import app.data.viewmodel.MainViewModel
import app.data.viewmodel.NearbyViewModel
import app.data.viewmodel.TimezoneViewModel

/**
 * A single two-argument function type whose behaviour is chosen by a; each branch casts b to the
 * object it works on and casts p1 and p2 to that branch's argument types. A mismatched b or
 * argument fails with ClassCastException.
 */
class z_2(b: Any?, a: Int) : (Any?, Any?) -> Any? {

    @JvmField
    val a: Int = a

    @JvmField
    val b: Any? = b

    // the scope is not kept
    constructor(scope: kotlinx.coroutines.CoroutineScope, owner: Any?, a: Int) : this(owner, a)

    /**
     * Tag 9 selects the branch that runs this save function and then checks each item it returns.
     */
    constructor(save: (Any?, Any?) -> Any?) : this(save, 9)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (a) {
            0 -> (b as g2.o_2).let { dispatcher ->
                if (p2 is m_2) {
                    // The pending holder is created on first use and stored back before p2 is
                    // added, so later calls reuse it.
                    var pending = dispatcher.h
                    if (pending == null) {
                        pending = d1.h0_2()
                        dispatcher.h = pending
                    }
                    pending.j(p2)
                    dispatcher.f.b(p2)
                }
                if (p2 is g3_2) {
                    dispatcher.d(p2)
                }
                if (p2 is s2_2) {
                    p2.d()
                }
                Unit
            }
            1 -> (b as e3_2).let { recomposer ->
                val changed = p1 as Set<*>
                var continuation: Any? = null
                synchronized(recomposer.b) {
                    // Changes are recorded only while the state is at or above Idle; in lower
                    // states the applied set is dropped.
                    if ((recomposer.t.value as a3_2) >= a3_2.Idle) {
                        val invalidations = recomposer.g
                        if (changed is a2.h_2) {
                            val scatterSet = changed.a
                            val elements = scatterSet.b
                            val metadata = scatterSet.a
                            // The final metadata word is never scanned. An array of one word gives
                            // -1 here, so nothing is visited.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // each metadata word holds 8 slots; a control byte below 0x80 marks a full slot
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // This is 8 for every word before lastIndex and 7 for the
                                        // word at lastIndex. For example, with lastIndex = 2, i =
                                        // 0 and 1 give 8 and i = 2 gives 7.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            if ((slot and 0xffL) < 128L) {
                                                val element = elements[(i shl 3) + j]
                                                if (element is i2.j0_2) {
                                                    // j0_2 elements are recorded only when e(1) is true;
                                                    // any other element is always recorded.
                                                    if (element.e(1)) {
                                                        invalidations.a(element)
                                                    }
                                                } else {
                                                    invalidations.a(element)
                                                }
                                            }
                                            // Shifting brings the next slot's control byte into
                                            // the low 8 bits.
                                            slot = slot shr 8
                                        }
                                        // Only the word at lastIndex has fewer than 8 slots, so a
                                        // short count means the scan is done.
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (element in changed) {
                                if (element is i2.j0_2 && !element.e(1)) {
                                    continue
                                }
                                invalidations.a(element)
                            }
                        }
                        // The continuation is taken while holding the lock but resumed after the
                        // synchronized block, so resumed work never runs under the lock.
                        continuation = recomposer.t()
                    }
                }
                (continuation as Continuation<Unit>?)?.resumeWith(Result.success(Unit))
                Unit
            }
            2 -> (b as gk.e_2).let { appliedChanges ->
                val changed = p1 as Set<*>
                if (changed is a2.h_2) {
                    val scatterSet = changed.a
                    val elements = scatterSet.b
                    val metadata = scatterSet.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // each metadata word holds 8 slots; a control byte below 0x80 marks a full slot
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        // One qualifying element is enough. r then gets the whole
                                        // set once, and the scan stops.
                                        if (element !is i2.j0_2 || element.e(4)) {
                                            appliedChanges.r(changed)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    return Unit
                }
                // This is the same rule for sets that are not h_2: r is called once if any element
                // is not a j0_2 or passes e(4).
                if (changed.any { it !is i2.j0_2 || it.e(4) }) {
                    appliedChanges.r(changed)
                }
                Unit
            }
            3 -> (b as TextInclusionStrategy).let { strategy ->
                val textBounds = p1 as RectF
                val rect = p2 as RectF
                strategy.isIncluded(textBounds.toComposeRect(), rect.toComposeRect())
            }
            4 -> (b as CharArray).let { delimiters ->
                val input = p1 as CharSequence
                val startIndex = p2 as Int
                // A match from a character array is always one character long, so the length is 1.
                // A missing match gives null.
                val index = input.indexOfAny(delimiters, startIndex, false)
                if (index >= 0) Pair(index, 1) else null
            }
            5 -> (b as List<String>).let { delimiters ->
                val input = p1 as CharSequence
                val startIndex = p2 as Int
                val found: Pair<Int, String>? =
                    if (delimiters.size == 1) {
                        val delimiter = delimiters.single()
                        // A single delimiter goes straight to indexOf. Several delimiters are
                        // tried position by position.
                        val index = input.indexOf(delimiter, startIndex, false)
                        if (index >= 0) Pair(index, delimiter) else null
                    } else {
                        // A negative start is clamped to 0. The range includes input.length, so an
                        // empty delimiter can still match at the end.
                        val indices = startIndex.coerceAtLeast(0)..input.length
                        var match: Pair<Int, String>? = null
                        if (input is String) {
                            for (index in indices) {
                                // At each position the first delimiter in list order wins. With
                                // ["ab", "a"] on "ab", index 0 yields "ab", length 2.
                                val delimiter = delimiters.firstOrNull {
                                    it.regionMatches(0, input, index, it.length, false)
                                }
                                if (delimiter != null) {
                                    match = Pair(index, delimiter)
                                    break
                                }
                            }
                        } else {
                            for (index in indices) {
                                val delimiter = delimiters.firstOrNull {
                                    it.regionMatches(0, input, index, it.length, false)
                                }
                                if (delimiter != null) {
                                    match = Pair(index, delimiter)
                                    break
                                }
                            }
                        }
                        match
                    }
                // The result is the match index and the matched length, or null when nothing
                // matched.
                found?.let { Pair(it.first, it.second.length) }
            }
            6 -> (b as GPSCamGalleryActivity).let { activity ->
                val item = p2 as GalleryImageModel
                val intent = Intent(activity, ViewImageActivity::class.java)
                intent.putExtra("gallery_image", item)
                activity.galleryLauncher.launch(intent, null)
                // The transition override follows the launch so it applies to the activity just
                // started.
                activity.overrideLeftTransition()
                Unit
            }
            7 -> (b as DiscountFragment).let { fragment ->
                val purchased = p1 as Boolean
                // Only a successful purchase resets the session. onPurchased may be null, and then
                // nothing else happens.
                if (purchased) {
                    SessionTimer.resetSession()
                    fragment.onPurchased?.invoke()
                }
                Unit
            }
            8 -> (b as String).let { productId ->
                val isSuccess = p1 as Boolean
                val errorCode = p2 as Int
                if (isSuccess) {
                    ExitPopupLogger.end(
                        "ExitPopupPurchaseLauncher: PURCHASE SUCCEEDED — productId=%s",
                        productId,
                    )
                    ExitIntentDispatcher.dispatchPurchaseSucceeded(productId)
                } else {
                    ExitPopupLogger.end(
                        "ExitPopupPurchaseLauncher: PURCHASE FAILED — productId=%s errorCode=%s",
                        productId,
                        errorCode,
                    )
                    ExitIntentDispatcher.dispatchPurchaseFailed(productId, errorCode)
                }
                Unit
            }
            9 -> (b as (Any?, Any?) -> Any?).let { save ->
                val scope = p1 as SaverScope
                // Every non-null item must pass registry.b when a registry is present; a failing
                // item throws IllegalArgumentException with its index.
                val list = save(scope, p2) as List<Any?>
                for (index in 0 until list.size) {
                    val item = list[index]
                    if (item != null) {
                        require(scope.canBeSaved(item)) {
                            "item at index $index can't be saved: $item"
                        }
                    }
                }
                // An empty result is stored as null rather than an empty list.
                if (list.isNotEmpty()) ArrayList(list) else null
            }
            // a collector may only emit from the coroutine that collects it
            10 -> (b as hk.u_2).let { collector ->
                var count = p1 as Int
                val element = p2 as hj.g_2
                val key = element.key
                val collectElement = collector.b.f(key)
                // For the job key, the emitting job's chain is walked upward past ik.r_2 jobs
                // until it reaches the collecting job or a job of another type.
                if (key === ek.t_2.b) {
                    val collectJob = collectElement as ek.b1_2?
                    var current: ek.b1_2? = element as ek.b1_2
                    var emissionParent: ek.b1_2? = null
                    while (current != null) {
                        if (current === collectJob || current !is ik.r_2) {
                            emissionParent = current
                            break
                        }
                        val parentHandle = ek.i1_2.b.get(current) as ek.k?
                        current = parentHandle?.parent
                    }
                    // A different first ancestor means the emission came from another coroutine,
                    // and IllegalStateException is thrown.
                    check(emissionParent === collectJob) {
                        ("Flow invariant is violated:\n" +
                                "\t\tEmission from another coroutine is detected.\n" +
                                "\t\tChild of $emissionParent, expected child of $collectJob.\n" +
                                "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                    }
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Any other context element that differs from the collector's makes the count
                    // Int.MIN_VALUE, marking a mismatch.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }
            // adds the applied set to the pending changes without locking
            11 -> (b as i2.e0_2).let { observer ->
                val changes = p1 as Set<*>
                val pending = observer.b
                while (true) {
                    val old = pending.get()
                    // A null holder takes the new set directly; a held Set or List is combined
                    // with it; any other value is treated as an error.
                    val updated: Any? = when (old) {
                        null -> changes
                        is Set<*> -> d8.i0_2.F(arrayOf<Set<*>>(old, changes))
                        is List<*> -> ej.p_2.C0(d8.i0_2.E(changes), old)
                        else -> a0_2.d("Unexpected notification")
                    }
                    // The CAS is retried while the holder still holds old. If another thread
                    // replaced it, the outer loop rebuilds from the new value.
                    do {
                        if (pending.compareAndSet(old, updated)) {
                            // Only a successful swap reaches this check, so DispatchLambda is sent
                            // at most once per applied set.
                            if (observer.b()) {
                                (observer.a as (Any?) -> Any?).invoke(DispatchLambda(observer, 8))
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
                Unit
            }
            12 -> (b as TimezoneViewModel).statusFlow.let { routeState ->
                val route = p1 as NewRoute?
                val error = p2 as Throwable?
                if (route != null) {
                    // A non-null route always wins. A null route stores Failure even when error is
                    // also null.
                    routeState.value = DataStatus.Route(route)
                } else {
                    routeState.value = DataStatus.Failure(error)
                }
                Unit
            }
            13 -> (b as NearbyPlacesRepository).streetViewStatus.let { routeState ->
                val route = p1 as NewRoute?
                val error = p2 as Throwable?
                if (route != null) {
                    routeState.value = DataStatus.Route(route)
                } else {
                    routeState.value = DataStatus.Failure(error)
                }
                Unit
            }
            14 -> (b as MainViewModel).statusFlowState.let { routeState ->
                val route = p1 as NewRoute?
                val error = p2 as Throwable?
                if (route != null) {
                    routeState.value = DataStatus.Route(route)
                } else {
                    routeState.value = DataStatus.Failure(error)
                }
                Unit
            }
            15 -> (b as NearbyViewModel).statusFlow.let { routeState ->
                val route = p1 as NewRoute?
                val error = p2 as Throwable?
                if (route != null) {
                    routeState.value = DataStatus.Route(route)
                } else {
                    routeState.value = DataStatus.Failure(error)
                }
                Unit
            }
            16 -> (b as DiscountBannerViewModel).let { viewModel ->
                val totalSeconds = p1 as Int
                val progress = p2 as Int
                val timerState = viewModel._timerState
                // Total seconds are split into minutes and remaining seconds; for example, 125
                // gives 2 minutes and 5 seconds.
                timerState.value = TimerState.Ticking(totalSeconds / 60, totalSeconds % 60, progress)
                Unit
            }
            17 -> (b as ProCardBannerViewModel).let { viewModel ->
                val minutes = p1 as Int
                val seconds = p2 as Int
                val timerState = viewModel._timerState
                // Minutes and seconds arrive already split and are stored as given.
                timerState.value = Outcome.Ticking(minutes, seconds)
                Unit
            }
            else -> b as RevenueCatBridge
        }
    }
}
