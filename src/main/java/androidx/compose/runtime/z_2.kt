/*
 * Packs many two-argument callbacks into one function object: the integer a picks a branch, and b
 * holds the object that branch needs, cast to the branch's expected type on each call. The
 * branches cover rectangle inclusion checks, delimiter search for splitting text, checking a list
 * saver's output, opening a gallery image, handling purchase results, publishing route lookups to
 * view-model state and pushing countdown ticks into banner timers. Calls share no state beyond a
 * and b, which are fixed at construction, so one instance always takes the same branch. If a does
 * not match the real type of b or of the arguments, the call fails with ClassCastException.
 */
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
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel
import obraro.liveearthcam.livestreetview.data.response.NewRoute
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ViewImageActivity
import app.paywall6.Outcome
import app.paywall6.TimerState
import ads.DiscountFragment
import app.ui.overrideLeftTransition
import app.data.viewmodel.NearbyPlacesRepository
import app.data.viewmodel.MainViewModel
import app.data.viewmodel.NearbyViewModel
import app.data.viewmodel.TimezoneViewModel

class z_2(b: Any?, a: Int) : (Any?, Any?) -> Any? {

    /**
     * Selects the branch that invoke runs; it cannot change after construction.
     */
    @JvmField
    val a: Int = a

    /**
     * Receiver or data captured for the branch chosen by a; its runtime type must match that
     * branch's cast.
     */
    @JvmField
    val b: Any? = b

    // the scope is not kept
    constructor(scope: kotlinx.coroutines.CoroutineScope, owner: Any?, a: Int) : this(owner, a)

    /**
     * Wraps a bare save function so that invoke runs the list-checking branch with it.
     */
    constructor(save: (Any?, Any?) -> Any?) : this(save, 9)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (a) {
            // Both RectF values are converted to Compose rectangles so the strategy receives its
            // own geometry type; the branch returns the strategy's answer.
            3 -> (b as TextInclusionStrategy).let { strategy ->
                val textBounds = p1 as RectF
                val rect = p2 as RectF
                strategy.isIncluded(textBounds.toComposeRect(), rect.toComposeRect())
            }
            4 -> (b as CharArray).let { delimiters ->
                val input = p1 as CharSequence
                val startIndex = p2 as Int
                // Case-sensitive search for any single delimiter character at or after startIndex;
                // for input "a,b", delimiters [','] and start 0 this gives (1, 1), with length 1
                // because each match is one character.
                val index = input.indexOfAny(delimiters, startIndex, false)
                if (index >= 0) Pair(index, 1) else null
            }
            // Returns the earliest delimiter position paired with that delimiter's length, or null
            // when none occurs from startIndex on.
            5 -> (b as List<String>).let { delimiters ->
                val input = p1 as CharSequence
                val startIndex = p2 as Int
                val found: Pair<Int, String>? =
                    if (delimiters.size == 1) {
                        val delimiter = delimiters.single()
                        // With exactly one delimiter a plain indexOf is enough, because list order
                        // cannot matter.
                        val index = input.indexOf(delimiter, startIndex, false)
                        if (index >= 0) Pair(index, delimiter) else null
                    } else {
                        // Scans each position from startIndex, clamped to zero, through
                        // input.length inclusive. At each position the first delimiter in list
                        // order that matches wins, so delimiters ["a", "ab"] on input "ab" give
                        // index 0 with "a".
                        val indices = startIndex.coerceAtLeast(0)..input.length
                        var match: Pair<Int, String>? = null
                        if (input is String) {
                            for (index in indices) {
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
                // Only the delimiter's length is kept, so callers get (index, length) in the same
                // shape as the character branch.
                found?.let { Pair(it.first, it.second.length) }
            }
            // p1 is not read; the image to show arrives as p2.
            6 -> (b as GPSCamGalleryActivity).let { activity ->
                val item = p2 as GalleryImageModel
                val intent = Intent(activity, ViewImageActivity::class.java)
                intent.putExtra("gallery_image", item)
                // The chosen item travels to the viewer as the "gallery_image" extra, and the
                // result comes back through the activity's galleryLauncher.
                activity.galleryLauncher.launch(intent, null)
                activity.overrideLeftTransition()
                Unit
            }
            7 -> (b as DiscountFragment).let { fragment ->
                val purchased = p1 as Boolean
                // A false result does nothing; on success the session timer is reset before the
                // fragment's optional onPurchased callback runs.
                if (purchased) {
                    SessionTimer.resetSession()
                    fragment.onPurchased?.invoke()
                }
                Unit
            }
            8 -> (b as String).let { productId ->
                val isSuccess = p1 as Boolean
                val errorCode = p2 as Int
                // Each outcome is logged before it is dispatched; errorCode appears only on the
                // failure path.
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
                // Runs the wrapped saver, whose result must be a list.
                val list = save(scope, p2) as List<Any?>
                for (index in 0 until list.size) {
                    val item = list[index]
                    if (item != null) {
                        // Null entries are skipped, and any other entry the scope cannot save
                        // throws IllegalArgumentException that names its index.
                        require(scope.canBeSaved(item)) {
                            "item at index $index can't be saved: $item"
                        }
                    }
                }
                // An empty list is saved as null; otherwise a new ArrayList copy is returned.
                if (list.isNotEmpty()) ArrayList(list) else null
            }
            // A non-null route becomes Route state, and otherwise the error, which may itself be
            // null, becomes Failure. The next three branches apply the same rule to other holders.
            12 -> (b as TimezoneViewModel).statusFlow.let { routeState ->
                val route = p1 as NewRoute?
                val error = p2 as Throwable?
                if (route != null) {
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
                // A count of whole seconds is split into minutes and seconds, so 125 seconds shows
                // as 2:05 together with the given progress.
                timerState.value = TimerState.Ticking(totalSeconds / 60, totalSeconds % 60, progress)
                Unit
            }
            17 -> (b as ProCardBannerViewModel).let { viewModel ->
                val minutes = p1 as Int
                val seconds = p2 as Int
                val timerState = viewModel._timerState
                // Unlike the discount banner, this timer receives minutes and seconds already
                // split.
                timerState.value = Outcome.Ticking(minutes, seconds)
                Unit
            }
            else -> b as RevenueCatBridge
        }
    }
}
