/*
 * Runs the discount popup. A config, taken from a banner key when one is present and otherwise
 * from the surface's discount popup entry, picks one of nine layouts and the plan sold. Once the
 * view exists, onViewCreated starts the view model and the countdown from that same source, then
 * collects UI state while the view is at least started. Each state renders texts and prices, and
 * it enables the CTA only when a plan id is present. Both the banner key and the surface travel in
 * the fragment arguments; wherever both are read, the banner key takes precedence.
 */
package ads

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.w2_2
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.PopupConfigResolver
import app.analytics.SessionTimer
import app.analytics.TimeFormat
import app.analytics.TimerFinishAction
import app.analytics.resolvePopupTimerFinishAction
import app.banner.BillingViewModel
import app.banner.DiscountPopupViewModel
import app.belsaren.wiring.BelsaRen as KoinContext
import app.belsaren.wiring.KoinViewModelFactory
import app.paywall.PaywallSurfaces
import app.paywall.PlanResolver
import app.paywall6.DiscountPopupUiState
import app.resources.BelsaRen
import app.resources.Layouts
import app.resources.PaywallIds
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.TimerConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.launch
import paywall3.PaywallSurface
import paywall3.PurchaseEvent
import timber.log.Timber

/**
 * The SDK's discount popup (layouts discount_popup_variant_1..9) on the [PopupDialogFragment]
 * base, opened for a paywall surface ([newInstance]) or a banner config key
 * ([newInstanceFromBanner]); also the base of [RemoveAdsDialog], which overrides the layout,
 * config and pricing hooks.
 *
 * The offer (plan, CTA) comes from [discountPopupViewModel]; the CTA buys through the activity's
 * [BillingViewModel] (w2_2 kind 9). A configured timer counts down in the expiry row (the timer
 * band in variant 5) and on finish hides it, does nothing or dismisses, as its on_finish says.
 */
open class DiscountPopupDialog : PopupDialogFragment() {

    /** Called once the popup is dismissed, after its result was delivered. */
    var onDismissed: (() -> Unit)? = null

    /** The activity's billing view model, for purchase paths that go through it. */
    internal val viewModelLazy: Lazy<BillingViewModel> = activityViewModels { KoinViewModelFactory(KoinContext.koin) }

    /**
     * Fragment-scoped, unlike the activity-scoped billing model, so each popup instance keeps its
     * own offer state.
     */
    internal val discountPopupViewModel: DiscountPopupViewModel by viewModels { KoinViewModelFactory(KoinContext.koin) }

    /**
     * Reads the surface enum back by name from the arguments. An absent or unknown name yields
     * null through runCatching instead of throwing.
     */
    public override val analyticsScreen: PaywallSurface?
        get() = arguments?.getString(ARG_SURFACE)?.let { name ->
            runCatching { PaywallSurface.valueOf(name) }.getOrNull()
        }

    override val isInAppPurchase: Boolean get() = false

    /**
     * False here. When a subclass returns true, onViewCreated stops after the native ad step.
     */
    open fun isRemoveAdsDialog(): Boolean = false

    public override val popupType: String get() = TYPE_DISCOUNT

    /**
     * Runs once per view creation, before any state is rendered; here it only logs.
     */
    open fun trackDisplay() {
        Timber.d("DiscountPopupDialog[%s]: shown (%s)", analyticsScreen, popupType)
    }

    /** Variants 1 and 4 are full screen, as for the remove-ads popup. */
    open fun isFullScreen(): Boolean = layoutVariant == 1 || layoutVariant == 4

    /**
     * Routes the base's full-screen hook to the overridable isFullScreen, so subclasses change
     * only one method.
     */
    override fun isFullScreen2(): Boolean = isFullScreen()

    /** The plan this popup sells: from the banner config key, else from the surface's config. */
    override val productId: String?
        get() {
            // The banner key wins; PlanResolver is asked only without one, and a missing app
            // config is passed to it as null.
            val bannerKey = arguments?.getString(ARG_BANNER_CONFIG_KEY)
            return if (bannerKey != null) {
                PopupConfigResolver.resolvePlanId(bannerKey)
            } else {
                PlanResolver.resolvePopupProductId(TYPE_DISCOUNT, analyticsScreen, BelsaRen.getInstanceOrNull()?.config)
            }
        }

    /**
     * Prices are rendered from the view model's state in applyBannerState, so the base's price
     * hook does nothing here.
     */
    override fun bindPrices(view: View, subscriptionInfo: List<SubscriptionInfo>) = Unit

    override fun bindLayoutVariant(variant: Int, view: View) = Unit

    override fun setupViews() = Unit

    /**
     * Shows no ad unless a subclass overrides it; onViewCreated calls it only when showsNativeAd
     * is true.
     */
    open fun bindNativeAd(root: View) = Unit

    override val layoutResId: Int
        get() = when (layoutVariant) {
            // Values outside 2 to 9, such as 0 or 12, fall to variant 1's layout.
            2 -> Layouts.discount_popup_variant_2
            3 -> Layouts.discount_popup_variant_3
            4 -> Layouts.discount_popup_variant_4
            5 -> Layouts.discount_popup_variant_5
            6 -> Layouts.discount_popup_variant_6
            7 -> Layouts.discount_popup_variant_7
            8 -> Layouts.discount_popup_variant_8
            9 -> Layouts.discount_popup_variant_9
            else -> Layouts.discount_popup_variant_1
        }

    override fun loadVariantConfig(): VariantConfig? {
        val bannerKey = arguments?.getString(ARG_BANNER_CONFIG_KEY)
        // A banner key decides the config on its own, even if the resolver returns null for it.
        if (bannerKey != null) return PopupConfigResolver.resolveVariantConfig(bannerKey)
        // With neither a banner key nor a surface there is no config, so prepareLayoutVariant
        // falls back to variant 1.
        val surface = analyticsScreen ?: return null
        val popup = PaywallSurfaces.screenConfigFor(surface, BelsaRen.getInstanceOrNull()?.config)?.discountPopup ?: return null
        // Only the layout and texts are copied from the surface's popup entry. Its timer is read
        // separately in onViewCreated.
        return VariantConfig(
            layoutVariant = popup.layoutVariant,
            headlineText = popup.headlineText,
            bodyText = popup.bodyText,
            ctaButtonText = popup.ctaButtonText,
        )
    }

    /** Sets [layoutVariant] from [config]; subclasses may map it further. */
    open fun prepareLayoutVariant() {
        // A null config or a null variant gives 1, the first layout.
        layoutVariant = config?.layoutVariant ?: 1
    }

    /**
     * Delegates so a subclass can remap the variant by overriding prepareLayoutVariant alone.
     */
    override fun onConfigReady() = prepareLayoutVariant()

    /** Called when the CTA starts a purchase flow. */
    public override fun onPurchaseStarting() = Unit

    override fun onPopupDismissed() {
        onDismissed?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackDisplay()
        if (showsNativeAd()) bindNativeAd(view)
        // A remove-ads dialog stops here, so no view model start, countdown or state collection
        // runs for it.
        if (isRemoveAdsDialog()) return
        val bannerKey = arguments?.getString(ARG_BANNER_CONFIG_KEY)
        // Same precedence as productId: the banner key if present, otherwise the surface, which
        // may be null.
        if (bannerKey != null) discountPopupViewModel.initFromBanner(bannerKey) else discountPopupViewModel.initFromSurface(analyticsScreen)
        // The timer comes from the same source as the offer. With neither source, startCountdown
        // gets null and hides the row.
        val timer = if (bannerKey != null) {
            PopupConfigResolver.resolvePopupTimer(bannerKey)
        } else {
            analyticsScreen?.let { PaywallSurfaces.screenConfigFor(it, BelsaRen.getInstanceOrNull()?.config) }?.discountPopup?.timer
        }
        startCountdown(view, timer)
        // repeatOnLifecycle stops collecting below STARTED and restarts when the view returns, so
        // a stopped popup touches no views. The scope ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                discountPopupViewModel.uiState.collect { applyBannerState(it, view) }
            }
        }
    }

    /**
     * Renders the offer (headline, body, prices, CTA): a plan missing from the store ends the
     * popup with NoOffer.
     */
    private fun applyBannerState(state: DiscountPopupUiState, view: View) {
        // A plan missing from the store outranks everything else: the NoOffer result is delivered
        // and the popup closes before anything renders.
        state.noOfferPlanId?.let { plan ->
            deliverResult(PurchaseEvent.NoOffer(plan), true)
            // Allows state loss because a state can arrive after the instance state was saved.
            dismissAllowingStateLoss()
            return
        }
        // A blank headline keeps the layout's own text. Every lookup tolerates null, so a variant
        // without a given view simply skips it.
        state.headline.takeIf { it.isNotBlank() }?.let { view.findViewById<TextView>(PaywallIds.tvHeadline)?.text = it }
        view.findViewById<TextView>(PaywallIds.tvSubtitle)?.apply {
            // Visibility follows the body text, so an empty body takes no space.
            visibility = if (state.body.isBlank()) View.GONE else View.VISIBLE
            text = state.body
        }
        // Prices once the store query resolved, as the full-screen banner shows them.
        state.offerPrice?.let { offerPrice ->
            view.findViewById<TextView>(PaywallIds.tv_discounted_price)?.text = "$offerPrice${state.periodLabel}"
            // The old price shows only when it differs from the offer. Example: offer "$4.99",
            // full "$9.99", periodLabel "/mo" and a blank compare label give "$9.99/mo". A full
            // price equal to the offer gives null and hides the row.
            val oldPrice = state.fullPrice?.takeIf { it != offerPrice }?.let { "$it${state.comparePeriodLabel.ifBlank { state.periodLabel }}" }
            view.findViewById<TextView>(PaywallIds.tv_old_price)?.apply {
                visibility = if (oldPrice == null) View.GONE else View.VISIBLE
                // The s tag renders the old price struck through; null text goes with the hidden
                // row.
                text = oldPrice?.let { Html.fromHtml("<s>$it</s>", Html.FROM_HTML_MODE_COMPACT) }
            }
            view.findViewById<TextView>(PaywallIds.tv_discount_first_renewal)?.apply {
                visibility = if (state.summaryText.isBlank()) View.GONE else View.VISIBLE
                // summaryText is parsed as HTML, so markup in it is rendered rather than shown.
                text = Html.fromHtml(state.summaryText, Html.FROM_HTML_MODE_COMPACT)
            }
        }
        val cta = view.findViewById<AppCompatTextView>(PaywallIds.claimOfferBtn)
        // A blank CTA text leaves the layout's own label.
        state.ctaText.takeIf { it.isNotBlank() }?.let { cta?.text = it }
        val planId = state.planId
        // The CTA is live only when the state allows it and a plan id exists; otherwise every new
        // state greys it again.
        if (state.isCtaEnabled && !planId.isNullOrBlank()) {
            // Hands the plan id to the base before the click is bound.
            onProductIdReady(planId)
            // The click action is built when tapped from the state captured at this bind; a later
            // state replaces the listener.
            enableCta(cta) { w2_2(9, this, state).invoke() }
        } else {
            disableCta(cta)
        }
    }

    /**
     * Counts down the popup's timer in minutes and seconds digits while it is shown (the base
     * stops it on dismiss); a timer not set to show leaves its row hidden.
     */
    private fun startCountdown(view: View, timer: TimerConfig?) {
        // Built before the checks so every early exit can hide the timer row.
        val hideTimer = w2_2(10, this, view)
        // Minutes tens, minutes ones, seconds tens, seconds ones: the order they are passed on
        // below.
        val digits = listOf(PaywallIds.time_mm_tens, PaywallIds.time_mm_ones, PaywallIds.time_ss_tens, PaywallIds.time_ss_ones)
            .map { view.findViewById<TextView>(it) }
        // All four digit views must exist. A variant missing any of them, a null timer or show set
        // to false all hide the row and start nothing.
        if (timer == null || !timer.show || digits.any { it == null }) {
            hideTimer.invoke()
            return
        }
        // The duration comes from parseTimeToMs; for example "01:30" runs 90,000 ms.
        SessionTimer.start(
            trackingKey,
            TimeFormat.MIN_SEC,
            parseTimeToMs(timer.time),
            ClockTickConsumer(digits[0]!!, digits[1]!!, digits[2]!!, digits[3]!!, 0),
        ) {
            // The finish callback can arrive after the fragment left its activity, so isAdded
            // guards the view and dismissal work.
            if (isAdded) {
                when (resolvePopupTimerFinishAction(timer.onFinish)) {
                    TimerFinishAction.HideTimer -> hideTimer.invoke()
                    TimerFinishAction.NoOp -> Unit
                    TimerFinishAction.Dismiss -> dismissAllowingStateLoss()
                }
            }
        }
    }

    /** Grey CTA: disabled, dimmed, no listener. */
    protected fun disableCta(button: AppCompatTextView?) {
        button?.isEnabled = false
        button?.alpha = 0.6f
        // Clearing the listener keeps an action bound by an earlier enabled state from firing.
        button?.setOnClickListener(null)
    }

    /** Enabled CTA with [onClick] bound. */
    protected fun enableCta(button: AppCompatTextView?, onClick: () -> Unit) {
        button?.isEnabled = true
        button?.alpha = 1.0f
        button?.setOnClickListener { onClick() }
    }

    companion object {
        /**
         * Also what popupType reports and the popup type PlanResolver resolves.
         */
        const val TYPE_DISCOUNT = "discount"
        /**
         * Argument keys; a banner key, when present, outranks the surface wherever both are read.
         */
        private const val ARG_SURFACE = "arg_popup_surface"
        private const val ARG_BANNER_CONFIG_KEY = "arg_banner_config_key"

        /**
         * "HH:MM:SS", "MM:SS" or plain seconds in milliseconds (at least one second), as the
         * full-screen banner reads its timer; a missing or unreadable time counts four minutes.
         */
        internal fun parseTimeToMs(time: String?): Long {
            // A null time returns four minutes at once. mapNotNull drops parts that are not
            // numbers, which changes the count: "1:xx" keeps one part and means 1 second.
            val parts = time?.trim()?.split(":")?.mapNotNull { it.trim().toLongOrNull() } ?: return 4 * 60 * 1_000L
            // Four or more numeric parts also fall back to 240 seconds.
            val seconds = when (parts.size) {
                1 -> parts[0]
                2 -> parts[0] * 60L + parts[1]
                // For example "1:02:03" gives 3600 + 120 + 3 = 3723 seconds.
                3 -> parts[0] * 3600L + parts[1] * 60L + parts[2]
                else -> 4 * 60L
            }
            // Zero or negative totals are raised to 1000 ms; "0" or "-5" both count one second.
            return (seconds * 1000L).coerceAtLeast(1000L)
        }

        fun newInstance(surface: PaywallSurface?): DiscountPopupDialog = DiscountPopupDialog().apply {
            // With no surface the bundle stays empty, so analyticsScreen is null and no surface
            // config loads.
            arguments = Bundle().apply { surface?.let { putString(ARG_SURFACE, it.name) } }
        }

        fun newInstanceFromBanner(configKey: String): DiscountPopupDialog = DiscountPopupDialog().apply {
            // Only the key is stored, so analyticsScreen is null for popups opened from a banner.
            arguments = Bundle().apply { putString(ARG_BANNER_CONFIG_KEY, configKey) }
        }
    }
}
