/*
 * Small motion helpers for paywall views: a press pulse, a text crossfade, fade-in, fade-out with
 * a completion callback, and staggered entrances. Most helpers first check
 * `arePaywallLayoutAnimationsEnabled`, which reads the system animator duration scale. When
 * animations are off, they set the final alpha, text or translation at once.
 * `runPaywallStaggeredEntrance` and `paywallStaggerEntranceAnimator` skip that check. The entrance
 * helpers animate toward alpha 1 and translationY 0, so `preparePaywallStaggerEntrance` must run
 * before them. `fadeOutPaywallViewsThen` shares one counter across every view's
 * `FadeOutTerminalListener`, and the last fade to finish or cancel runs the end action.
 */
package app.paywall.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 点按/选中：先执行 [after]，再做轻微按压反馈（80ms 缩至 0.97 后缩回 1.0）。
 * 系统关闭动画时只执行 [after]，不跑 View 动画。
 */
inline fun View.runPaywallCardSelectPress(
    context: Context,
    crossinline after: () -> Unit
) {
    // The callback runs before the animation check, so it fires whether or not motion is enabled.
    after()
    if (!context.arePaywallLayoutAnimationsEnabled()) return
    // Cancelling skips the pending grow-back end action of an earlier press. The scale is
    // therefore reset by hand, so a rapid second tap starts from 1.0 and not mid-shrink.
    animate().cancel()
    scaleX = 1f
    scaleY = 1f
    animate()
        .scaleX(0.97f)
        .scaleY(0.97f)
        .setDuration(80L)
        .withEndAction {
            // The shrink and grow-back are 80 ms each, so the whole pulse takes 160 ms.
            animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(80L)
                .start()
        }
        .start()
}

/** 文字淡出后写入新内容并淡入；未显示或系统关闭动画时直接写入 */
fun crossfadePaywallText(
    textView: TextView,
    newText: String,
    durationMs: Long = 180L
) {
    val ctx = textView.context
    // Cancel comes before the branch so that an unfinished fade's end action cannot later
    // overwrite the text with an older value.
    textView.animate().cancel()
    // `isShown` is false unless the view and all its ancestors are visible and attached, so a
    // hidden label is updated instantly.
    val motionEnabled = ctx.arePaywallLayoutAnimationsEnabled() && textView.isShown
    if (!motionEnabled) {
        textView.text = newText
        // This restores full opacity in case a cancelled fade left the view partly transparent.
        textView.alpha = 1f
        return
    }
    textView.alpha = 1f
    // Each half gets `durationMs / 2` with integer division, e.g. 180 gives 90 out and 90 in, and
    // 181 also gives 90 + 90.
    textView.animate()
        .alpha(0f)
        .setDuration(durationMs / 2)
        .withEndAction {
            textView.text = newText
            textView.animate()
                .alpha(1f)
                .setDuration(durationMs / 2)
                .start()
        }
        .start()
}

/**
 * This reads `viewLifecycleOwner`, so it must be called while the fragment's view exists.
 * `isAdded` is passed as a lambda, so it is evaluated when the fade ends, not now.
 */
fun Fragment.fadeOutPaywallViewsThen(
    views: List<View>,
    durationMs: Long = 160L,
    endAction: () -> Unit
) {
    fadeOutPaywallViewsThen(
        views = views,
        durationMs = durationMs,
        lifecycleOwner = viewLifecycleOwner,
        isAdded = { isAdded },
        endAction = endAction
    )
}

/** 目标内容淡入；系统关闭动画时直接显示 */
fun fadeInPaywallView(view: View, durationMs: Long = 200L) {
    val ctx = view.context
    if (!ctx.arePaywallLayoutAnimationsEnabled()) {
        view.alpha = 1f
        return
    }
    // The fade always restarts from fully transparent, even if the view was already visible.
    view.alpha = 0f
    view.animate().alpha(1f).setDuration(durationMs).start()
}

/**
 * 入场先准备：alpha=0，translationY=offsetY。
 */
fun View.preparePaywallStaggerEntrance(offsetY: Float) {
    // Only the start state is set here. The reveal helpers later animate alpha to 1 and
    // translationY to 0.
    alpha = 0f
    translationY = offsetY
}

/**
 * 卡片依次淡入并回到原位；第 n 张延迟 n * [staggerMs]。
 * @return 全部动画结束所需的时长（ms）
 */
fun runPaywallStaggeredEntrance(
    views: List<View>,
    staggerMs: Long = 90L,
    durationMs: Long = 280L
): Long {
    // An empty list starts nothing and reports 0 ms.
    if (views.isEmpty()) return 0L
    // One interpolator instance is shared by all the views.
    val interpolator = DecelerateInterpolator()
    // View n waits n × `staggerMs` before starting. `withLayer` uses a hardware layer only while
    // each animation runs.
    views.forEachIndexed { index, view ->
        view.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(durationMs)
            .setStartDelay(index * staggerMs)
            .setInterpolator(interpolator)
            .withLayer()
            .start()
    }
    // The last view starts (size − 1) × stagger ms late. For example, 4 views with 90 and 280 give
    // 3 × 90 + 280 = 550 ms.
    return ((views.size - 1) * staggerMs) + durationMs
}

fun View.cancelPaywallEntranceAnimation() {
    // A cancel leaves alpha and offset wherever they stopped, so the final entrance state is
    // written explicitly.
    animate().cancel()
    alpha = 1f
    translationY = 0f
}

/** 递归取消 subtree 的 ViewPropertyAnimator。 */
fun View.cancelPaywallSubtreeAnimations() {
    // Only running ViewPropertyAnimators are stopped, depth-first through child views. Alpha,
    // scale and translation are left at their current values.
    animate().cancel()
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            getChildAt(i).cancelPaywallSubtreeAnimations()
        }
    }
}

/** The function form some paywalls call. */
@JvmName("arePaywallLayoutAnimationsEnabledFor")
fun arePaywallLayoutAnimationsEnabled(context: Context): Boolean = context.arePaywallLayoutAnimationsEnabled()

/** 解析系统动画缩放；读取失败时默认开启 */
fun Context.arePaywallLayoutAnimationsEnabled(): Boolean {
    return try {
        // The default of 1f covers a missing setting. Any scale above 0 counts as enabled, while 0
        // turns every gated helper into an instant update.
        Settings.Global.getFloat(
            contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f
        ) > 0f
    } catch (t: Throwable) {
        // Any failure while reading is logged and treated as enabled.
        Timber.tag("IspSDK")
        Timber.i("arePaywallLayoutAnimationsEnabled -> ${t.message}")
        true
    }
}

fun shouldRunPaywallMotionEndAction(
    lifecycleOwner: LifecycleOwner,
    canStartPostMotion: Boolean
): Boolean {
    // Both conditions must hold: the caller's flag and a lifecycle of at least STARTED.
    return canStartPostMotion &&
        lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}

private fun runPaywallMotionEndAction(
    lifecycleOwner: LifecycleOwner?,
    isAdded: () -> Boolean,
    endAction: () -> Unit
) {
    // Without an owner the action always runs. With one, a failed check drops the action entirely
    // and does not defer it.
    if (lifecycleOwner != null && !shouldRunPaywallMotionEndAction(lifecycleOwner, isAdded())) return
    endAction()
}

/** 所有 view 淡出结束后执行 [endAction]（有 [lifecycleOwner] 时需仍处于 STARTED 且 [isAdded]） */
fun fadeOutPaywallViewsThen(
    views: List<View>,
    durationMs: Long = 160L,
    lifecycleOwner: LifecycleOwner? = null,
    isAdded: () -> Boolean = { true },
    endAction: () -> Unit
) {
    // With no views the action runs synchronously, still subject to the lifecycle gate.
    if (views.isEmpty()) {
        runPaywallMotionEndAction(lifecycleOwner, isAdded, endAction)
        return
    }

    // The first view's context decides the animation setting for the whole list.
    val ctx = views.first().context

    val enabled = ctx.arePaywallLayoutAnimationsEnabled()
    if (!enabled) {
        runPaywallMotionEndAction(lifecycleOwner, isAdded, endAction)
        return
    }

    // The counter starts at the number of views and is shared by every listener in this batch.
    val pending = AtomicInteger(views.size)
    Timber.tag("BelsaRen")
    Timber.i("enabled:$enabled, pending:${pending.get()}")
    views.forEach { view ->
        val finishedOnce = AtomicBoolean(false)
        // Cancelling before the new listener is attached means any earlier fade's listener
        // receives the cancel, and this batch's counter is untouched.
        view.animate().cancel()
        view.animate()
            .alpha(0f)
            .setDuration(durationMs)
            .setListener(
                FadeOutTerminalListener(
                    view = view,
                    finishedOnce = finishedOnce,
                    pending = pending,
                    lifecycleOwner = lifecycleOwner,
                    isAdded = isAdded,
                    endAction = endAction
                )
            )
            .start()
        Timber.tag("BelsaRen")
        Timber.i("views:$views, forEach")
    }
}

/**
 * Ends one view's fade and decrements the batch counter that all listeners of one
 * `fadeOutPaywallViewsThen` call share.
 */
private class FadeOutTerminalListener(
    private val view: View,
    private val finishedOnce: AtomicBoolean,
    private val pending: AtomicInteger,
    private val lifecycleOwner: LifecycleOwner?,
    private val isAdded: () -> Boolean,
    private val endAction: () -> Unit
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        // The listener stays set on the view's shared ViewPropertyAnimator, so it is cleared here
        // to stop later animate() calls from notifying it again.
        view.animate().setListener(null)
        onTerminal()
    }

    /**
     * A cancelled fade still counts as finished, so the batch cannot wait forever on a view whose
     * fade was interrupted.
     */
    override fun onAnimationCancel(animation: Animator) {
        view.animate().setListener(null)
        onTerminal()
    }

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}

    /** 每个 view 只计一次；最后一个结束时执行收尾动作 */
    private fun onTerminal() {
        // With 3 views the counter goes 3 → 2 → 1 → 0, and only the call that reaches 0 runs the
        // end action.
        if (finishedOnce.compareAndSet(false, true) && pending.decrementAndGet() <= 0) {
            runPaywallMotionEndAction(lifecycleOwner, isAdded, endAction)
        }
    }
}

/** Receiver form of [fadeInPaywallView], as most callers write it. */
@JvmName("fadeInPaywallViewOf")
fun View.fadeInPaywallView(durationMs: Long = 200L) = fadeInPaywallView(this, durationMs)

/** Receiver form of [crossfadePaywallText]. */
@JvmName("crossfadePaywallTextOf")
fun TextView.crossfadePaywallText(newText: String, durationMs: Long = 180L) =
    crossfadePaywallText(this, newText, durationMs)

/** Argument form of [View.preparePaywallStaggerEntrance]. */
@JvmName("preparePaywallStaggerEntranceOf")
fun preparePaywallStaggerEntrance(view: View, offsetY: Float) = view.preparePaywallStaggerEntrance(offsetY)

/** Argument form of [View.cancelPaywallEntranceAnimation]. */
@JvmName("cancelPaywallEntranceAnimationOf")
fun cancelPaywallEntranceAnimation(view: View) = view.cancelPaywallEntranceAnimation()

/** Receiver form of [runPaywallStaggeredEntrance]. */
@JvmName("runPaywallStaggeredEntranceOf")
fun List<View>.runPaywallStaggeredEntrance(staggerMs: Long = 90L) = runPaywallStaggeredEntrance(this, staggerMs)

/**
 * One prepared view (see [preparePaywallStaggerEntrance]) fades in and slides back from [offsetY];
 * with animations off it is shown in place at once.
 */
fun playPaywallStaggerReveal(view: View, offsetY: Float, durationMs: Long = 280L) {
    // With motion off, the running animation is cancelled and the view snaps to alpha 1 at its
    // resting position.
    if (!view.context.arePaywallLayoutAnimationsEnabled()) {
        view.cancelPaywallEntranceAnimation()
        return
    }
    // The offset is re-applied so the slide always starts from `offsetY`, but alpha is left as the
    // caller prepared it.
    view.translationY = offsetY
    view.animate()
        .alpha(1f)
        .translationY(0f)
        .setDuration(durationMs)
        .setInterpolator(DecelerateInterpolator())
        .start()
}

/**
 * Staggered entrance of one view in a single call: prepared at [translationYPx] below its place,
 * then revealed after [delay] ms over [duration] ms.
 */
fun View.startPaywallStaggerEntrance(delay: Long, duration: Long, translationYPx: Float) {
    preparePaywallStaggerEntrance(translationYPx)
    // The animation setting is checked only when the delayed reveal runs. If motion is off then,
    // the cancel helper restores the alpha 0 set by the prepare step.
    postDelayed({ playPaywallStaggerReveal(this, translationYPx, duration) }, delay)
}

/**
 * The animator of one prepared row (see [preparePaywallStaggerEntrance]) in a staggered entrance:
 * it starts [index] × [staggerMs] ms late and fades the row in while sliding it back over
 * [durationMs] ms.
 */
fun View.paywallStaggerEntranceAnimator(index: Int, staggerMs: Long, durationMs: Long): Animator =
    AnimatorSet().apply {
        // Both animators start from the view's current alpha and translationY, so the prepare step
        // must come first for the row to fade and slide in.
        playTogether(
            ObjectAnimator.ofFloat(this@paywallStaggerEntranceAnimator, View.ALPHA, alpha, 1f),
            ObjectAnimator.ofFloat(this@paywallStaggerEntranceAnimator, View.TRANSLATION_Y, translationY, 0f),
        )
        // For example, index 2 with a 90 ms stagger starts 180 ms late.
        startDelay = index * staggerMs
        duration = durationMs
        interpolator = DecelerateInterpolator()
    }

/** Argument form of [Fragment.fadeOutPaywallViewsThen], as the paywall fragments call it. */
@JvmName("fadeOutPaywallViewsThenOf")
fun fadeOutPaywallViewsThen(fragment: Fragment, views: List<View>, durationMs: Long, endAction: () -> Unit) =
    fragment.fadeOutPaywallViewsThen(views, durationMs, endAction)
