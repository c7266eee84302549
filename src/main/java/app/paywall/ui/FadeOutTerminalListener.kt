/*
 * Runs one shared terminal routine when a fade-out animation ends or is cancelled. It passes along
 * the atomic flags and lifecycle owner supplied by the caller.
 */
package app.paywall.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/** Clears the view's animation listener and runs the terminal step on end or cancel. */
internal class FadeOutTerminalListener(
    private val view: View,
    private val outcomeUncertain: AtomicBoolean,
    private val nonterminal: AtomicInteger,
    private val lifecycleOwner: LifecycleOwner,
    private val onTerminal: () -> Unit,
    private val onTerminalFallback: () -> Unit,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // The view's property animator is reused across animate() calls, so detaching the listener
        // keeps later animations on this view from re-triggering it.
        view.animate().setListener(null)
        // Qualified so the call reaches the package-level onTerminal rather than the onTerminal
        // property.
        app.paywall.ui.onTerminal(
            outcomeUncertain,
            nonterminal,
            lifecycleOwner,
            onTerminal,
            onTerminalFallback,
        )
    }

    override fun onAnimationCancel(animation: Animator) {
        view.animate().setListener(null)
        app.paywall.ui.onTerminal(
            outcomeUncertain,
            nonterminal,
            lifecycleOwner,
            onTerminal,
            onTerminalFallback,
        )
    }
}
