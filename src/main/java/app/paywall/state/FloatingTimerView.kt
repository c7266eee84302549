/*
 * Shows a floating, draggable countdown banner whose content comes from a FloatingTimerViewModel
 * kept per config key. startObserving finds the view-tree owners, initialises the view model, and
 * collects its uiState into renderState and its events into handleEvent while the lifecycle is at
 * least STARTED. renderState inflates one layout on the first visible state, applies dynamic
 * appearance overrides, restarts the countdown, and wires the close button plus tap and drag
 * handling. handleEvent opens a full-screen, popup or paywall screen through InAppSdk and reports
 * the purchase or dismissal through the tracker. The view must already be attached when
 * startObserving runs, and detaching cancels collection and the countdown.
 */
package app.paywall.state

import app.paywall.ProductTypes.isInAppLike
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.analytics.DraggableTouchListener
import app.analytics.FloatingPositionStore
import app.analytics.Position
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.resources.BelsaRen as InAppSdk
import app.resources.R
import paywall3.OutcomeIgnored as ClosedOutcome
import paywall3.DiscountBannerTarget
import paywall3.FloatingTimerListener
import paywall3.MonetizationTarget
import paywall3.PaywallResult
import paywall3.Presentation
import paywall3.SurfaceEventRecorder
import paywall3.toMonetizationOutcome
import paywall3.toMonetizationRoute
import app.paywall6.Dismiss as FloatingTimerDismissEvent
import app.paywall6.PopupAction as FloatingTimerEvent
import app.paywall6.Cancel as FloatingTimerHiddenState
import app.paywall6.BannerState2 as FloatingTimerUiState
import app.banner.FloatingTimerViewModel
import timber.log.Timber
import app.config3.findUsableActivity
import app.belsaren.wiring.BelsaRen as KoinContext
import app.belsaren.wiring.KoinViewModelFactory
import java.util.Locale

/**
 * Custom view for the floating countdown timer banner, driven by [FloatingTimerViewModel]
 * for the config key passed to [startObserving].
 */
public class FloatingTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by startObserving, so every viewModel?. call before that does nothing.
     */
    @JvmField internal var viewModel: FloatingTimerViewModel? = null
    /**
     * Holds the coroutine running both collectors; it is cancelled before replacement and on
     * detach, so only one pair of collectors runs at a time.
     */
    private var observeJob: Job? = null
    /**
     * At most one countdown at a time: stopTimer cancels and clears it before each new start and
     * on hide, removal and detach.
     */
    private var timer: PlanCountdownTimer? = null
    /**
     * Keys the view model, the tracker's presentation, the saved position and the log lines; the
     * default applies until startObserving replaces it.
     */
    internal var configKey: String = "floating_timer_view"
    /**
     * These three come from the inflated layout and stay null if the layout lacks the matching id,
     * so every use goes through ?.
     */
    private var timerView: TextView? = null
    private var closeView: View? = null
    private var badgeView: ImageView? = null

    public var listener: FloatingTimerListener?
        get() = null
        set(value) = Unit

    /**
     * The lambda reads configKey on each call, so events recorded after startObserving carry the
     * new key.
     */
    internal val tracker = SurfaceEventRecorder { Presentation.FloatingTimer(configKey) }

    /**
     * Passed to BadgeImageLoader when dynamic appearance is applied.
     */
    public var iconResOverride: Int = 0

    /** Layout variant of the last rendered state, clamped to 1..7. */
    public var layoutVariant: Int = 1
        private set

    /**
     * Needs the view attached so the view-tree owners can be found; without them it logs a warning
     * and returns, and nothing ever renders.
     */
    public fun startObserving(configKey: String) {
        this.configKey = configKey
        Timber.tag("FloatingTimerFlow").d("startObserving: enter configKey='%s'", configKey)

        val storeOwner = findViewTreeViewModelStoreOwner() ?: run {
            Timber.tag("FloatingTimerFlow").w(
                "startObserving: no ViewModelStoreOwner — cannot render (configKey=%s)", configKey,
            )
            return
        }
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: run {
            Timber.tag("FloatingTimerFlow").w(
                "startObserving: no LifecycleOwner — cannot render (configKey=%s)", configKey,
            )
            return
        }

        val factory = KoinViewModelFactory(KoinContext.koin)
        // One view model per config key in the store owner: a second call with the same key gets
        // the same instance, while a different key gets its own.
        val vmKey = "FloatingTimerViewModel_$configKey"
        viewModel = ViewModelProvider(storeOwner, factory).get(vmKey, FloatingTimerViewModel::class.java)
        Timber.tag("FloatingTimerFlow").d(
            "startObserving: viewModel resolved (vmKey='%s') — calling init", vmKey,
        )

        // init runs before collection starts, so the first collected state already reflects this
        // config key.
        viewModel?.init(configKey)

        // Cancelling the previous job keeps a repeated call from rendering each state and handling
        // each event twice.
        observeJob?.cancel(null)
        observeJob = lifecycleOwner.lifecycleScope.launch {
            // Collection stops when the lifecycle falls below STARTED and resubscribes when it
            // returns.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel?.uiState?.collect { renderState(it) } }
                launch { viewModel?.events?.collect { handleEvent(it) } }
            }
        }
    }

    /** Surface lifecycle events recorded for this view. */
    public val events
        get() = tracker.events

    /**
     * Maps the boolean to a PaywallResult, then to the monetization outcome the tracker records;
     * all purchase and dismiss callbacks below land here.
     */
    internal fun reportOutcome(purchased: Boolean) {
        val result = if (purchased) PaywallResult.Purchased else PaywallResult.Dismissed
        tracker.outcome(result.toMonetizationOutcome())
    }

    /** Formats the remaining time, rounded up to whole seconds, as minutes and seconds. */
    fun formatRemaining(millisRemaining: Long): String {
        // Rounds up: 61_001 ms gives 62 s and "01m : 02s"; -500 ms gives 0; -2500 ms gives -1,
        // which the check raises to 0. Minutes are not capped, so 3_600_000 ms gives "60m : 00s".
        var seconds = (millisRemaining + 999L) / 1000L
        if (seconds < 0L) {
            seconds = 0L
        }
        return String.format(Locale.US, "%02dm : %02ds", (seconds / 60L).toInt(), (seconds % 60L).toInt())
    }

    private fun handleEvent(event: FloatingTimerEvent) {
        // Events arriving without an AppCompatActivity, or while the current state is not Visible,
        // are dropped silently.
        val activity = findUsableActivity(context) as? AppCompatActivity ?: return
        val state = viewModel?.uiState?.value as? FloatingTimerUiState.Visible ?: return
        // Chooses between the remove-ads screen and the discount screens in the first two
        // branches.
        val inAppLike = isInAppLike(state.planId)

        when (event) {
            is FloatingTimerEvent.OpenFullscreen -> {
                tracker.interacted()
                tracker.routed(
                    (if (inAppLike) MonetizationTarget.Offer("remove_ads") else DiscountBannerTarget).toMonetizationRoute(),
                )
                if (inAppLike) {
                    InAppSdk.showRemoveAdsFromFloatingTimer(
                        activity, event.configKey,
                        { reportOutcome(purchased = true) },
                        { reportOutcome(purchased = false) },
                    )
                } else {
                    InAppSdk.showDiscountFullScreenBanner(
                        activity, event.configKey,
                        { reportOutcome(purchased = true) },
                        null,
                        { reportOutcome(purchased = false) },
                    )
                }
                // Removal happens right after the screen is launched; the outcome callbacks can
                // still report later through the tracker.
                if (state.dismissOnAction) {
                    removeFromParent()
                }
            }

            is FloatingTimerEvent.OpenPopup -> {
                tracker.interacted()
                tracker.routed(
                    MonetizationTarget.Offer(if (inAppLike) "remove_ads" else "discount").toMonetizationRoute(),
                )
                if (inAppLike) {
                    InAppSdk.showRemoveAdsFromFloatingTimer(
                        activity, event.configKey,
                        { reportOutcome(purchased = true) },
                        { reportOutcome(purchased = false) },
                    )
                } else {
                    InAppSdk.showDiscountPopup(
                        activity, event.configKey, "discount",
                        { reportOutcome(purchased = true) },
                        { reportOutcome(purchased = false) },
                    )
                }
                if (state.dismissOnAction) {
                    removeFromParent()
                }
            }

            is FloatingTimerEvent.OpenRevenueCat -> {
                tracker.interacted()
                tracker.routed(MonetizationTarget.Paywall(event.configKey).toMonetizationRoute())
                InAppSdk.isRevenueCatDelegatedToHost()
                InAppSdk.showRevenueCatPaywall(
                    activity, event.configKey, event.planId,
                    { reportOutcome(purchased = true) },
                    { reportOutcome(purchased = false) },
                )
                if (state.dismissOnAction) {
                    removeFromParent()
                }
            }

            is FloatingTimerDismissEvent -> {
                // A dismiss event records the closed outcome before removing the view, the same as
                // tapping the close view.
                tracker.outcome(ClosedOutcome)
                removeFromParent()
            }
        }
    }

    private fun renderState(state: FloatingTimerUiState) {
        Timber.tag("FloatingTimerFlow").d("renderState: configKey='%s' state=%s", configKey, state)
        // A hidden state leaves the view attached but GONE with its countdown stopped, and skips
        // listener wiring, recordDisplay and shown.
        val visible = when (state) {
            is FloatingTimerHiddenState -> {
                Timber.tag("FloatingTimerFlow").d(
                    "renderState: Hidden — configKey='%s' (visibility=GONE)", configKey,
                )
                visibility = View.GONE
                stopTimer()
                return
            }

            is FloatingTimerUiState.Visible -> state
        }

        val isDynamic = visible.badgeAppearance != null
        Timber.tag("FloatingTimerFlow").d(
            "renderState: Visible — configKey='%s' layoutVariant=%d action=%s planId='%s' isDynamic=%b",
            configKey, visible.layoutVariant, visible.action, visible.planId, isDynamic,
        )
        visibility = View.VISIBLE
        // Out-of-range variants are clamped, for example 0 becomes 1 and 9 becomes 7.
        val variant = visible.layoutVariant.coerceIn(1, 7)
        layoutVariant = variant
        // Only the first visible state inflates; later states with another variant or dynamic flag
        // keep the first layout, though layoutVariant is still updated.
        inflateVariant(variant, isDynamic)
        // Overrides are applied again on every visible render, not only on the first.
        if (isDynamic) {
            wireDynamicAppearance(visible)
        }

        val timerConfig = visible.timerConfig
        // The old countdown is stopped first so only one timer ever writes to timerView.
        stopTimer()
        val timerView = timerView
        if (timerView != null) {
            if (timerConfig != null && timerConfig.show) {
                timerView.visibility = View.VISIBLE
                // Accepts "s", "m:s" or "h:m:s"; defaults to four minutes and never goes below one second.
                var durationMs = 240_000L
                val time = timerConfig.time
                if (time != null) {
                    // "1:30" gives [1, 30] and 90_000 ms; "0" gives 0 and is raised to 1000 ms.
                    // Non-numbers are dropped, so "abc" leaves the default and "1:x:30" is read as
                    // 90 s. Four or more parts keep the default.
                    val parts = time.trim().split(":").mapNotNull { it.trim().toLongOrNull() }
                    when (parts.size) {
                        1 -> durationMs = parts[0] * 1000L
                        2 -> durationMs = (parts[0] * 60L + parts[1]) * 1000L
                        3 -> durationMs = (parts[0] * 3600L + parts[1] * 60L + parts[2]) * 1000L
                    }
                    if (durationMs < 1000L) {
                        durationMs = 1000L
                    }
                }
                val newTimer = PlanCountdownTimer(durationMs, timerView, this, timerConfig.onFinish)
                newTimer.start()
                timer = newTimer
            } else {
                // The timer text is hidden when there is no timer config or its show flag is
                // false.
                timerView.visibility = View.GONE
            }
        }

        // Re-set on each render; closing records the closed outcome, then removes the view.
        closeView?.setOnClickListener {
            tracker.outcome(ClosedOutcome)
            removeFromParent()
        }
        // A tap runs the configured action; a drag ends where it is saved for the next showing.
        setOnTouchListener(DraggableTouchListener({ viewModel?.onTapped(layoutVariant) }, { x, y -> PaywallSaveAction(this, 0)(x, y) }))
        // Posted, so it runs after this render finishes and keeps the banner above siblings in its
        // parent.
        post { bringToFront() }
        // Both run on every visible emission, so each rendered state counts as another display.
        viewModel?.recordDisplay()
        tracker.shown()
    }

    private fun inflateVariant(variant: Int, isDynamic: Boolean) {
        // Any existing child means the layout is already in place, which also keeps the
        // layout-change listener from being added twice.
        if (childCount != 0) {
            Timber.tag("FloatingTimerFlow").d(
                "inflateVariant: already inflated — skipping (variant=%d, isDynamic=%b)", variant, isDynamic,
            )
            return
        }
        // The dynamic layout is used for every variant once badge appearance is present.
        val layoutRes = if (isDynamic) {
            R.layout.floating_timer_view_dynamic
        } else {
            when (variant) {
                2 -> R.layout.floating_timer_view_02
                3 -> R.layout.floating_timer_view_03
                4 -> R.layout.floating_timer_view_04
                5 -> R.layout.floating_timer_view_05
                6 -> R.layout.floating_timer_view_06
                7 -> R.layout.floating_timer_view_07
                else -> R.layout.floating_timer_view_01
            }
        }
        Timber.tag("FloatingTimerFlow").d(
            "inflateVariant: inflating layoutRes for variant=%d isDynamic=%b", variant, isDynamic,
        )
        // attachToRoot is true, so the inflated views become children of this FrameLayout and
        // count toward childCount.
        LayoutInflater.from(context).inflate(layoutRes, this, true)
        // Stands where FloatingPositionStore says, also when the host saves its place after the first layout.
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> placeAtSavedPosition() }
        // findViewById searches this view's whole hierarchy, including the children just inflated.
        timerView = findViewById(R.id.floatingTimer)
        closeView = findViewById(R.id.floatingClose)
        badgeView = findViewById(R.id.floatingBadge)
        Timber.tag("FloatingTimerFlow").d(
            "inflateVariant: done — timerView=%s closeView=%s badgeView=%s",
            if (timerView != null) "found" else "null",
            if (closeView != null) "found" else "null",
            if (badgeView != null) "found" else "null",
        )
    }

    /** Applies remote badge, colour, guideline and size overrides; failures are only logged. */
    private fun wireDynamicAppearance(state: FloatingTimerUiState.Visible) {
        val appearance = state.badgeAppearance ?: return
        Timber.tag("FloatingTimerFlow").d("wireDynamicAppearance: enter configKey='%s'", configKey)
        // Any exception, such as an unparsable hex colour, stops the remaining overrides, but the
        // ones already applied stay in place.
        runCatching {
            state.variantConfig?.let {
                BadgeImageLoader.load(badgeView, it, R.drawable.floating_badge_v1, iconResOverride)
            }
            // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws on anything
            // else, which ends this block.
            appearance.timerTextColorHex?.let { timerView?.setTextColor(Color.parseColor(it)) }
            closeView?.visibility = if (appearance.showCloseIcon) View.VISIBLE else View.GONE
            if (appearance.showCloseIcon) {
                appearance.closeIconTintHex?.let {
                    (closeView as? ImageView)?.imageTintList = ColorStateList.valueOf(Color.parseColor(it))
                }
            }

            val root = findViewById<ConstraintLayout>(R.id.floatingViewRoot)
            if (root != null) {
                // The guidelines are changed on a clone of the root's current constraints, so
                // constraints that are not overridden keep their values.
                val constraints = ConstraintSet()
                constraints.clone(root)
                appearance.ribbonTopPercent?.let { constraints.setGuidelinePercent(R.id.gRibbonTop, it.toFloat()) }
                appearance.ribbonBottomPercent?.let { constraints.setGuidelinePercent(R.id.gRibbonBottom, it.toFloat()) }
                appearance.ribbonStartPercent?.let { constraints.setGuidelinePercent(R.id.gRibbonStart, it.toFloat()) }
                appearance.ribbonEndPercent?.let { constraints.setGuidelinePercent(R.id.gRibbonEnd, it.toFloat()) }
                constraints.applyTo(root)
                root.setConstraintSet(null)
                root.requestLayout()
            }

            appearance.badgeSizeDp?.let { sizeDp ->
                val sizePx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat(), resources.displayMetrics,
                ).toInt()
                badgeView?.let { badge ->
                    badge.layoutParams = badge.layoutParams?.apply {
                        width = sizePx
                        height = sizePx
                    }
                }
                badgeView?.requestLayout()
            }
            Timber.tag("FloatingTimerFlow").d(
                "wireDynamicAppearance: applied successfully — configKey='%s'", configKey,
            )
        }.exceptionOrNull()?.let {
            Timber.tag("FloatingTimerFlow").e(
                it, "wireDynamicAppearance: failed to apply overrides — configKey='%s'", configKey,
            )
        }
    }

    /** The saved place the view was last put at; a drag moves it without changing this until the drag is saved. */
    private var placedAt: Position? = null

    /** Stands where FloatingPositionStore says (the host's place or the last drag), kept inside the parent. */
    private fun placeAtSavedPosition() {
        // Without a saved position the view keeps the place its parent's layout gives it.
        val saved = FloatingPositionStore.load(context, configKey) ?: return
        val parent = parent as? View ?: return
        // Skipping a position already applied stops each layout pass from snapping a dragged view
        // back until a new position is saved.
        if (saved == placedAt) return
        placedAt = saved
        // With parent width 1080 and view width 300, a saved x of 900 becomes 780; if the view is
        // wider than its parent, the bound is 0 and x becomes 0.
        x = saved.x.coerceIn(0f, (parent.width - width).toFloat().coerceAtLeast(0f))
        y = saved.y.coerceIn(0f, (parent.height - height).toFloat().coerceAtLeast(0f))
    }

    private fun removeFromParent() {
        Timber.tag("FloatingTimerFlow").d("removeFromParent: configKey='%s'", configKey)
        // The countdown is stopped before removal; the detach callback that follows also cancels
        // collection.
        stopTimer()
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun onDetachedFromWindow() {
        Timber.tag("FloatingTimerFlow").d("onDetachedFromWindow: configKey='%s'", configKey)
        // After detaching, rendering resumes only if startObserving is called again.
        observeJob?.cancel(null)
        observeJob = null
        stopTimer()
        super.onDetachedFromWindow()
    }

    /**
     * Calling it with no timer running does nothing.
     */
    public fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    public companion object {
        public const val VIEW_TAG: String = "iap_sdk_floating_timer_view"
    }
}
