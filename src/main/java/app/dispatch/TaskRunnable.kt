/*
 * Holds a target object and an integer kind, both fixed at construction, and run() casts the
 * target to the type that kind expects, then acts on it. A few kinds carry their own logic: a
 * content-capture change scan, a hover-exit replay, a layout and semantics check, batching of
 * queued input commands, lifecycle pause and stop, releasing a completer, and capped billing
 * reconnection. The other kinds forward the target to one static method. No state is shared
 * between cases beyond the target's own fields.
 */
package app.dispatch

import android.os.Trace
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.material.ripple.o_2
import androidx.compose.ui.node.a2_2
import androidx.compose.ui.node.y1_2
import androidx.compose.ui.platform.i0_2
import androidx.compose.ui.platform.r0_2
import androidx.compose.ui.text.input.k0_2
import androidx.compose.ui.text.input.l0_2
import androidx.compose.ui.text.input.p_2
import androidx.lifecycle.c0_2
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import billing.BillingConnection
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.l
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.google.android.material.button.MaterialButton
import com.google.firebase.installations.FirebaseInstallations
import com.revenuecat.purchases.amazon.AmazonBilling
import com.revenuecat.purchases.common.Dispatcher
import com.revenuecat.purchases.simulatedstore.SimulatedStoreBillingWrapper
import com.vungle.ads.AnalyticsClient
import com.vungle.ads.BaseAd
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor
import concurrency.CompleterHolder
import errors.IllegalStateFailure
import features.FeatureFilterFactory
import intsets.IntHashSet
import vectors.ObjectVector
import work.ClientTask

class TaskRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    /**
     * The suppression covers the unchecked cast of the target to a function type in kind 24.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Only kind 6 uses this. Null means no ordinal 0 or 1 command was seen, and true or false
        // records the last one.
        var startInput: Boolean? = null
        // Any kind outside 0 to 28, negatives included, falls to the last branch and is cast to
        // BaseAd. A target of the wrong type for its kind fails with ClassCastException.
        when (kind) {
            0 -> (target as TimerConsumer).onSuccess(FeatureFilterFactory(3))
            1 -> o_2.a(target as o_2)
            2 -> {
                val contentCaptureManager = target as androidx.compose.ui.contentcapture.e_2
                // The whole scan runs only when f() returns true; otherwise this case does
                // nothing.
                val enabled = contentCaptureManager.f()
                val composeView: i0_2 = contentCaptureManager.a
                if (enabled) {
                    // Each beginSection is paired with an endSection in a finally block, so the
                    // nested trace sections stay balanced even if a step throws.
                    Trace.beginSection("ContentCapture:changeChecker")
                    try {
                        val rootMarker: y1_2 = a2_2.D8
                        composeView.t(true)
                        val set: IntHashSet = contentCaptureManager.l_2
                        val elements = set.elements
                        val metadata = set.metadata
                        // The final metadata word is left out of the scan. With four words,
                        // lastGroup is 2 and groups 0 to 2 are visited; with fewer than two words
                        // the loop is skipped.
                        val lastGroup = metadata.size - 2
                        // Walks the occupied slots of the set, eight per metadata group.
                        if (lastGroup >= 0) {
                            var groupIndex = 0
                            while (true) {
                                var group = metadata[groupIndex]
                                // The mask keeps a byte's top bit only when that byte has its top
                                // bit set and its lowest bit clear. A group where all eight bytes
                                // match is skipped without looking at its slots.
                                if ((group.inv() shl 7) and group and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                    // The last group visits 7 slots and the others visit 8. With
                                    // lastGroup 2, groupIndex 0 gives (-2).inv() = 1, ushr 31 = 0,
                                    // so 8. groupIndex 2 gives (0).inv() = -1, ushr 31 = 1, so 7.
                                    val slotCount = 8 - (groupIndex - lastGroup).inv().ushr(31)
                                    for (slot in 0 until slotCount) {
                                        // A control byte below 128 (top bit clear) marks an
                                        // occupied slot. Shifting the group right by 8 after each
                                        // slot brings the next byte into the low position.
                                        if ((group and 0xffL) < 128L) {
                                            // The slot index is the group times 8 plus the slot,
                                            // so group 2 slot 5 reads elements[21].
                                            val element = elements[(groupIndex shl 3) + slot]
                                            // For each element that e().a() rejects, a
                                            // VIEW_DISAPPEAR entry built with k is queued on d,
                                            // and h is signalled with Unit.
                                            if (!contentCaptureManager.e().a(element)) {
                                                contentCaptureManager.d.add(
                                                    androidx.compose.ui.contentcapture.f_2(
                                                        element,
                                                        contentCaptureManager.k,
                                                        androidx.compose.ui.contentcapture.g_2.VIEW_DISAPPEAR,
                                                        null
                                                    )
                                                )
                                                contentCaptureManager.h.r(Unit)
                                            }
                                        }
                                        group = group shr 8
                                    }
                                    // Only the last group yields fewer than 8 slots, so this ends
                                    // the scan right after it; the lastGroup check below also
                                    // stops there.
                                    if (slotCount != 8) {
                                        break
                                    }
                                }
                                if (groupIndex == lastGroup) {
                                    break
                                } else {
                                    groupIndex++
                                }
                            }
                        }
                        // Appear events go out only after the disappear scan has finished, using
                        // the semantics owner's a() result and m.
                        Trace.beginSection("ContentCapture:sendAppearEvents")
                        try {
                            contentCaptureManager.h(
                                composeView.getSemanticsOwner().a(),
                                contentCaptureManager.m
                            )
                        } finally {
                            Trace.endSection()
                        }
                        // These steps, and clearing n, happen only if everything before them
                        // completed without throwing.
                        contentCaptureManager.b(contentCaptureManager.e())
                        contentCaptureManager.l()
                        contentCaptureManager.n = false
                    } finally {
                        Trace.endSection()
                    }
                }
            }
            3 -> {
                val composeView = target as i0_2
                // A0 is cleared before the checks, so it stays false even when a check below
                // throws.
                composeView.A0 = false
                // A null s0 throws NullPointerException, and any action other than 10 throws
                // IllegalStateException, both before G() is called.
                val event: MotionEvent = composeView.s0!!
                if (event.actionMasked != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                composeView.G(event)
            }
            4 -> {
                // The target's invoke() runs inside its own trace section, which is ended in
                // finally.
                Trace.beginSection("AndroidOwner:outOfFrameExecutor")
                try {
                    (target as androidx.compose.foundation.a_2).invoke()
                } finally {
                    Trace.endSection()
                }
            }
            5 -> {
                val semanticsDelegate = target as r0_2
                // Layout runs in one trace section before the semantics check n() runs in another.
                // L is cleared only if both finish without throwing.
                Trace.beginSection("measureAndLayout")
                try {
                    val composeView: i0_2 = semanticsDelegate.d
                    val rootMarker: y1_2 = a2_2.D8
                    composeView.t(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    semanticsDelegate.n()
                } finally {
                    Trace.endSection()
                }
                semanticsDelegate.L = false
            }
            6 -> {
                val inputService = target as l0_2
                val imeController = inputService.c as p_2
                // n is cleared first, so it is null on every exit path, including the early
                // return.
                inputService.n = null
                val commandBuffer = inputService.m as ObjectVector
                val hostView = inputService.b as View
                // If the host view lacks focus and the focused view in its window is a text
                // editor, the queued commands are discarded without being applied.
                if (!hostView.isFocused) {
                    val focused = hostView.rootView.findFocus()
                    if (focused != null && focused.onCheckIsTextEditor()) {
                        commandBuffer.clear()
                        return
                    }
                }
                // Collapses the queued input commands before applying them.
                val commands = commandBuffer.items
                val commandCount = commandBuffer.size
                var showKeyboard: Boolean? = null
                // Ordinal 0 sets startInput to true and ordinal 1 sets it to false, and either one
                // copies that value into showKeyboard. Ordinals 2 and 3 set showKeyboard to
                // whether the command is ShowKeyboard, unless startInput is already false. Any
                // other ordinal throws. So [0, 1] ends with both false, and in [1, 2] the 2 leaves
                // showKeyboard false.
                for (i in 0 until commandCount) {
                    val command = commands[i] as k0_2
                    val ordinal = command.ordinal
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2 && ordinal != 3) {
                                throw IllegalStateFailure()
                            }
                            if (startInput != false) {
                                showKeyboard = command == k0_2.ShowKeyboard
                            }
                            continue
                        }
                        startInput = false
                    } else {
                        startInput = true
                    }
                    showKeyboard = startInput
                }
                // The buffer is emptied before any command takes effect, so it stays empty even if
                // a later call throws.
                commandBuffer.clear()
                // With startInput true, restartInput runs before I() or A(); with false it runs
                // after them; with null it does not run.
                if (startInput == true) {
                    ((imeController.b as Lazy<*>).value as InputMethodManager).restartInput(imeController.a)
                }
                // true calls I(), false calls A(), and null calls neither.
                if (showKeyboard != null) {
                    if (showKeyboard) {
                        imeController.c.a.I()
                    } else {
                        imeController.c.a.A()
                    }
                }
                if (startInput == false) {
                    ((imeController.b as Lazy<*>).value as InputMethodManager).restartInput(imeController.a)
                }
            }
            7 -> {
                val lifecycleOwner = target as androidx.lifecycle.r0_2
                val registry: c0_2 = lifecycleOwner.f
                // With b at 0, c is set and ON_PAUSE is sent. ON_STOP follows only if a is also 0
                // and c is set, now or from an earlier run, so when both are sent, ON_PAUSE goes
                // first. d is set only after ON_STOP.
                if (lifecycleOwner.b == 0) {
                    lifecycleOwner.c = true
                    registry.c(androidx.lifecycle.p_2.ON_PAUSE)
                }
                if (lifecycleOwner.a == 0 && lifecycleOwner.c) {
                    registry.c(androidx.lifecycle.p_2.ON_STOP)
                    lifecycleOwner.d = true
                }
            }
            8 -> DefaultAnalyticsCollector.R(target as DefaultAnalyticsCollector)
            9 -> DefaultPreloadManager.h(target as DefaultPreloadManager)
            10 -> {
                val holder = target as CompleterHolder
                val completer = holder.completer
                // The completer is resolved with null once and the field is cleared, so a second
                // run on the same holder does nothing.
                if (completer != null) {
                    completer.b(null)
                    holder.completer = null
                }
            }
            11 -> {
                val connection = target as BillingConnection
                // At most five runs schedule a connection task: attempts 0 through 4 each queue
                // ClientTask kind 16 and then count up, and from 5 onward the run does nothing.
                if (connection.connectionAttempts < 5) {
                    Log.d("BillingClient", "startBillingConnection")
                    connection.executor.execute(ClientTask(connection, 16))
                    connection.connectionAttempts++
                }
            }
            // From here on, each kind hands the cast target to one static method of that class and
            // adds no logic of its own.
            12 -> MaterialButton.a(target as MaterialButton)
            13 -> AppLovinFullscreenActivity.b(target as AppLovinFullscreenActivity)
            14 -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            15 -> MaxFullscreenAdImpl.m(target as MaxFullscreenAdImpl)
            16 -> MaxFullscreenAdImpl.b_2.c(target as MaxFullscreenAdImpl.b_2)
            17 -> com.applovin.impl.sdk.b_2.a(target as com.applovin.impl.sdk.b_2)
            18 -> com.applovin.impl.sdk.f_2.a(target as com.applovin.impl.sdk.f_2)
            19 -> l.c(target as l)
            20 -> com.applovin.impl.sdk.network.b_2.d(target as com.applovin.impl.sdk.network.b_2)
            21 -> MaxNativeAdView.c(target as MaxNativeAdView)
            22 -> MaxAdPlacer.c(target as MaxAdPlacer)
            23 -> FirebaseInstallations.d(target as FirebaseInstallations)
            // The target is cast to a function type here, which the compiler cannot check; a
            // mismatch appears only when the function is used.
            24 -> AmazonBilling.b(target as (Any?) -> Unit)
            25 -> AmazonBilling.a(target as AmazonBilling)
            26 -> Dispatcher.b(target as Throwable)
            27 -> SimulatedStoreBillingWrapper.a(target as SimulatedStoreBillingWrapper)
            28 -> AnalyticsClient.b(target as VungleThreadPoolExecutor)
            else -> BaseAd.b(target as BaseAd)
        }
    }
}
