package ads

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.calnotec.inapp.sdk.data.model.TimerConfig

import paywall3.BillingEvents
import app.resources.BelsaRen
import inapp.R
import kotlinx.coroutines.launch
import app.analytics.ImmersiveSystemBars
import app.analytics.PlanPricing
import app.analytics.SessionTimer
import app.analytics.TimeFormat
import app.analytics.applyHorizontalGradientText
import app.analytics.applyStatusBarInsetsToPadding
import app.analytics.SystemBarsState
import app.paywall6.DiscountPopupUiState
import app.banner.BillingViewModel
import app.belsaren.wiring.BelsaRen as KoinContext
import app.belsaren.wiring.KoinViewModelFactory
import app.banner.DiscountFullScreenBannerViewModel
import timber.log.Timber

class DiscountFullscreenBannerDialog : DialogFragment() {

    private val viewModel: DiscountFullScreenBannerViewModel by viewModels {
        KoinViewModelFactory(KoinContext.koin)
    }
    internal val billingViewModel: Lazy<BillingViewModel> = activityViewModels {
        KoinViewModelFactory(KoinContext.koin)
    }

    /** Host callbacks. */
    var onPurchased: (suspend (String?, String?) -> Unit)? = null
    var onDismissed: ((configKey: String) -> Unit)? = null

    /**
     * Resolved UI variant (1–4). Determined once the banner config is known in [onCreateView]
     * and used to branch variant-specific rendering.
     * Defaults to 1 (classic full-screen) when config is absent.
     */
    internal var layoutVariant: Int = 1

    /**
     * Snapshot of the system bar state captured at [onStart] so [onDismiss] can restore it exactly.
     * `null` before [onStart] runs, and after restoration.
     */
    private var savedBarState: SystemBarsState? = null

    /** Timer consumer ID for this dialog. */
    private val consumerId by lazy { SessionTimer.fragmentConsumerId(this) }

    // ─── Variant → (view ID set) mapping ──────────────────────────────────────

    /** Bundle of view IDs used by the current variant's layout. A null ID means the variant has no
     *  such view and the related binding is skipped. */
    data class VariantUiRefs(
        val headlineId: Int?,
        val subtitleId: Int?,
        val discountedPriceId: Int?,
        val periodId: Int?,
        val oldPriceId: Int?,
        val firstRenewalDescriptionId: Int?,
        val recurringNoteId: Int?,
        val ctaId: Int?,
        val closeId: Int?,
        val privacyId: Int?,
        val termsId: Int?,
        val subscriptionDetailsId: Int?,
        /** Billing period badge (V2 and V3). null for V1 and V4. */
        val planTypeId: Int?,
    )

    companion object {

        /** FragmentManager tag for this dialog. */
        const val TAG = "discount_fullscreen_banner"

        private const val ARG_CONFIG_KEY = "arg_config_key"
        private const val LOG_TAG = "DiscountFSBannerDialog"

        fun newInstance(configKey: String): DiscountFullscreenBannerDialog =
            DiscountFullscreenBannerDialog().apply {
                arguments = Bundle().apply { putString(ARG_CONFIG_KEY, configKey) }
            }
    }

    /**
     * Renders the given UI state into the current variant's views. Views missing from the layout
     * are skipped.
     */
    private fun bindState(view: View, config: DiscountPopupUiState, refs: VariantUiRefs) {
        logD(
            "bindState: variant=%d pricePending=%b ctaEnabled=%b discountPct=%s headline='%s'",
            config.layoutVariant,
            config.offerPrice == null,
            config.isCtaEnabled,
            config.discountPercent?.toString() ?: "none",
            config.headline.take(30),
        )

        // ── (a) Discount headline ────────────────────────────────────────────
        // For `discountHeadline` the first word goes on line 1 and the rest on line 2. For the V2
        // `tvFullscreenHeadline` a trailing "NN% OFF" token is stripped, falling back to the
        // default title when nothing is left.
        val fallbackTitle = getString(R.string.discount_popup_default_discount_title)
        refs.headlineId?.let { id ->
            var headline = config.headline.ifBlank { fallbackTitle }
            if (id == R.id.discountHeadline) {
                // The split needs a space after the first character. "Big Summer Sale" shows "Big"
                // on the first line and "Summer Sale" on the second, while a headline that starts
                // with a space or has no space stays on one line.
                val firstSpace = headline.indexOf(' ')
                if (firstSpace > 0) {
                    val firstWord = headline.substring(0, firstSpace)
                    val rest = headline.substring(firstSpace + 1).trim()
                    headline = "$firstWord\n$rest"
                }
            } else if (id == R.id.tvFullscreenHeadline) {
                // The pattern removes only a trailing percent token, in any letter case and with
                // optional spaces, so "Spring Sale 50 % OFF" becomes "Spring Sale". The same token
                // in the middle of the text is kept.
                headline = headline
                    .replace(
                        Regex("(?i)\\s*\\d+\\s*%\\s*off\\s*$"),
                        "",
                    )
                    .trim()
                if (headline.isBlank()) headline = fallbackTitle
            }
            view.findViewById<TextView>(id)?.text = headline
        }
        // ── (b) Subtitle ──────────────────────────────────────────────────────
        // Hidden when no body is configured.
        refs.subtitleId?.let { id ->
            view.findViewById<TextView>(id)?.apply {
                if (config.body.isBlank()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = config.body
                }
            }
        }

        // ── (c) CTA ──────────────────────────────────────────────────────────
        refs.ctaId?.let { id ->
            val ctaView = view.findViewById<AppCompatTextView>(id)
            ctaView?.text = config.ctaText.ifBlank { getString(R.string.continue_cta) }
            if (config.isCtaEnabled) {
                ctaView?.isEnabled = true
                ctaView?.alpha = 1f
                // The click handler is rebound on every state emission, so the tap always sends
                // the latest config to the purchase.
                ctaView?.setOnClickListener(app.listeners.SwitchClickListener(13, this, config))
            } else {
                ctaView?.isEnabled = false
                ctaView?.alpha = 0.6f
                // The listener is removed, not just disabled, so a stale config cannot be
                // submitted.
                ctaView?.setOnClickListener(null)
            }
        }

        // ── (d) Pricing rows — skipped while offerPrice is null (billing pending) ──
        val offerPrice = config.offerPrice
        // While billing is pending, all price-related rows keep whatever they already show. The
        // recurring note and plan badge also wait for a price.
        if (offerPrice == null) {
            logD("bindPricing: billing not yet resolved — skipping price views")
        } else {
            logD(
                "bindPricing: offerPrice=%s period=%s fullPrice=%s summary='%s'",
                offerPrice,
                config.periodLabel,
                config.fullPrice ?: "none",
                config.summaryText.take(40),
            )
            refs.discountedPriceId?.let { view.findViewById<TextView>(it)?.text = offerPrice }
            refs.periodId?.let { id ->
                view.findViewById<TextView>(id)?.apply {
                    visibility = if (config.periodLabel.isBlank()) View.GONE else View.VISIBLE
                    text = config.periodLabel
                }
            }
            refs.oldPriceId?.let { id ->
                val oldPriceView = view.findViewById<TextView>(id)
                val effectivePeriodLabel = config.comparePeriodLabel.ifBlank { config.periodLabel }
                // The price is joined directly to the label, so "$9.99" and "/mo" show as
                // "$9.99/mo". The compare period wins whenever it is not blank.
                val oldPrice = config.fullPrice?.let { "$it$effectivePeriodLabel" }
                // Hide the struck-through price whenever there is no meaningful old price:
                //   • fullPrice is absent, OR
                //   • fullPrice equals offerPrice.
                val noSeparatelyFullPrice = config.fullPrice != null && config.fullPrice == config.offerPrice
                if (oldPrice.isNullOrBlank() || noSeparatelyFullPrice) {
                    oldPriceView?.visibility = View.GONE
                } else {
                    // Wrapped in <s> so Html.fromHtml renders it struck through.
                    oldPriceView?.visibility = View.VISIBLE
                    oldPriceView?.text = Html.fromHtml("<s>$oldPrice</s>", Html.FROM_HTML_MODE_COMPACT)
                }
            }
            refs.firstRenewalDescriptionId?.let { id ->
                val desc = view.findViewById<TextView>(id)
                if (desc != null) {
                    val rawSummary = config.summaryText.takeIf { it.isNotBlank() }
                    if (rawSummary != null) {
                        desc.visibility = View.VISIBLE
                        desc.text = Html.fromHtml(rawSummary, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        desc.visibility = View.GONE
                    }
                }
            }
            refs.recurringNoteId?.let { id ->
                view.findViewById<TextView>(id)?.apply {
                    text = getString(R.string.discount_fullscreen_auto_renew_disclaimer)
                }
            }
            refs.planTypeId?.let { id ->
                view.findViewById<TextView>(id)?.text =
                    PlanPricing.planTypeBadgeLabel(config.basePeriod, resources)
            }
        }

        // ── (e) V1-only: gradient percent text, or fallback image ─────────────
        if (layoutVariant == 1) {
            val pct = config.discountPercent
            val tvPercent = view.findViewById<TextView>(R.id.tvDiscountPercent)
            val tvOff = view.findViewById<TextView>(R.id.tvDiscountOffLabel)
            val imgNot = view.findViewById<View>(R.id.imgNotDiscount)
            if (pct != null && pct > 0) {
                logD("bindGradientPercentV1: applying gradient pct=%d", pct)
                tvPercent?.visibility = View.VISIBLE
                tvOff?.visibility = View.VISIBLE
                imgNot?.visibility = View.GONE
                tvPercent?.text = PlanPricing.formatDiscountPercentNumber(pct)
                tvPercent?.let {
                    it.applyHorizontalGradientText(
                        Color.parseColor("#A855F7"),
                        Color.parseColor("#F97316"),
                    )
                }
            } else {
                logD("bindGradientPercentV1: no pct — showing fallback image")
                tvPercent?.visibility = View.GONE
                tvOff?.visibility = View.GONE
                imgNot?.visibility = View.VISIBLE
            }
        }

        // ── (f) V2-only: stroked percent — shown ONLY when discountPercent > 0 ──
        if (layoutVariant == 2) {
            val pct = config.discountPercent
            val tvPercent = view.findViewById<TextView>(R.id.tvFullscreenPercent)
            val visible = pct != null && pct > 0
            tvPercent?.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                // The non-null assertion is covered by visible, which requires pct to be non-null.
                tvPercent?.text = PlanPricing.formatDiscountOffLabel(pct!!)
            }
            logD("bindStrokedPercentV2: pct=%s hasPct=%b", pct ?: "none", visible)
        }

        // ── (g) V3-only: "NN% OFF" title ──────────────────────────────────────
        if (layoutVariant == 3) {
            val pct = config.discountPercent
            // When there is no positive percent, tvOffTitle keeps the headline bound in step (a),
            // since in V3 it is also the headline view.
            if (pct != null && pct > 0) {
                view.findViewById<TextView>(R.id.tvOffTitle)?.text =
                    PlanPricing.formatDiscountOffLabel(pct)
                logD("bindState V3: tvOffTitle = %d%% OFF", pct)
            }
        }

        // ── (h) V4-only: discount percentage card ─────────────────────────────
        // Shows discountPricePercentage view when discountPercent > 0, otherwise shows imgNotDiscount.
        if (layoutVariant == 4) {
            val pct = config.discountPercent
            val hasPct = pct != null && pct > 0

            view.findViewById<TextView>(R.id.discountPricePercentage)?.apply {
                // The non-null assertion is covered by hasPct. The text is cleared when there is
                // no percent, so an earlier value does not linger.
                text = if (hasPct) {
                    "${PlanPricing.formatDiscountPercentNumber(pct!!)}%"
                } else {
                    ""
                }
                visibility = if (hasPct) View.VISIBLE else View.GONE
            }
            view.findViewById<TextView>(R.id.discountPricePercentageText)?.apply {
                visibility = if (hasPct) View.VISIBLE else View.GONE
            }
            view.findViewById<View>(R.id.discountPercentAnimationView)?.apply {
                visibility = if (hasPct) View.VISIBLE else View.GONE
            }
            view.findViewById<View>(R.id.imgNotDiscount)?.visibility =
                if (hasPct) View.GONE else View.VISIBLE

            logD("bindDiscountPercentV4: pct=%s hasPct=%b", pct ?: "none", hasPct)
        }
    }

    internal val configKey: String? get() = arguments?.getString(ARG_CONFIG_KEY)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because DialogFragment reads it when the dialog is created,
        // which comes after this call.
        setStyle(STYLE_NO_TITLE, R.style.Theme_DiscountFullScreenBanner)
        logD("onCreate: configKey=%s restored=%b", configKey, savedInstanceState != null)
    }

    /**
     * Resolves the configured variant (1–4), falling back to 1 when the config key is missing,
     * the config has not arrived yet, or the variant field is null. The chosen layout is then
     * inflated so every downstream `findViewById` lands on the correct layout-specific IDs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val key = configKey
        val cfg = key?.let { BelsaRen.getInstance().getBannerConfigByKey(it) }
        val productId = cfg?.planId
        // Out-of-range variants are clamped rather than rejected: 0 becomes 1 and 7 becomes 4.
        // This value then chooses both the layout and every variant-only branch in bindState and
        // onViewCreated.
        layoutVariant = cfg?.fullscreen?.layoutVariant?.coerceIn(1, 4) ?: 1
        logD(
            "onCreateView: configKey=%s layoutVariant=%d planId=%s timerShow=%b",
            configKey,
            layoutVariant,
            productId ?: "none",
            cfg?.fullscreen?.timer?.show ?: false,
        )

        val layoutId = when (layoutVariant) {
            3 -> R.layout.full_screen_discount_variant_3
            2 -> R.layout.full_screen_discount_variant_2
            4 -> R.layout.full_screen_discount_variant_4
            else -> R.layout.full_screen_discount_variant_1
        }
        // The view ID set in onViewCreated must match the layout picked here. A findViewById for
        // an ID that is absent from this layout returns null, and that binding is skipped
        // silently.
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Wires the variant's view IDs, click listeners, state collection and the optional timer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // V3 does not get status-bar inset padding; all other variants do.
        if (layoutVariant != 3) {
            view.applyStatusBarInsetsToPadding()
        }

        // Resolve every variant-specific view ID once and pass the struct around.
        val refs = when (layoutVariant) {
            3 -> VariantUiRefs(
                headlineId = R.id.tvOffTitle,
                subtitleId = R.id.tvSubtitle,
                discountedPriceId = R.id.tv_discounted_price,
                periodId = R.id.timeInfo,
                oldPriceId = R.id.tv_old_price,
                firstRenewalDescriptionId = R.id.tv_discount_first_renewal,
                recurringNoteId = R.id.tvRecurringNote,
                ctaId = R.id.claimOfferBtn,
                closeId = R.id.iv_close,
                privacyId = R.id.tvPrivacyPolicy,
                termsId = R.id.tvTerms,
                subscriptionDetailsId = R.id.tvSubscriptionDetails,
                planTypeId = R.id.tvPlanType,
            )
            2 -> VariantUiRefs(
                headlineId = R.id.tvFullscreenHeadline,
                subtitleId = R.id.tvOfferUrgency,
                discountedPriceId = R.id.tv_discounted_price,
                periodId = R.id.timeInfo,
                oldPriceId = R.id.tv_old_price,
                firstRenewalDescriptionId = R.id.tv_discount_first_renewal,
                recurringNoteId = R.id.tvRecurring,
                ctaId = R.id.claimOfferBtn,
                closeId = R.id.iv_close,
                privacyId = R.id.tvPrivacyPolicy,
                termsId = R.id.tvTerms,
                subscriptionDetailsId = R.id.tvSubscriptionDetails,
                planTypeId = R.id.tvAnnuallyBadge,
            )
            4 -> VariantUiRefs(
                headlineId = R.id.discountHeadline,
                subtitleId = R.id.tvSubtitle,
                discountedPriceId = R.id.tv_discounted_price,
                periodId = R.id.timeInfo,
                oldPriceId = R.id.tv_old_price,
                firstRenewalDescriptionId = R.id.tv_discount_first_renewal,
                recurringNoteId = R.id.tvRecurring,
                ctaId = R.id.claimOfferBtn,
                closeId = R.id.iv_close,
                privacyId = R.id.tvPrivacyPolicy,
                termsId = R.id.tvTerms,
                subscriptionDetailsId = R.id.tvSubscriptionDetails,
                planTypeId = null,
            )
            else -> VariantUiRefs(
                headlineId = R.id.discountHeadline,
                subtitleId = R.id.tvSubtitle,
                discountedPriceId = R.id.tv_discounted_price,
                periodId = R.id.timeInfo,
                oldPriceId = R.id.tv_old_price,
                firstRenewalDescriptionId = R.id.tv_discount_first_renewal,
                recurringNoteId = R.id.tvRecurring,
                ctaId = R.id.claimOfferBtn,
                closeId = R.id.iv_close,
                privacyId = R.id.tvPrivacyPolicy,
                termsId = R.id.tvTerms,
                subscriptionDetailsId = R.id.tvSubscriptionDetails,
                planTypeId = null,
            )
        }

        refs.closeId?.let {
            view.findViewById<View>(it)?.setOnClickListener { dismiss() }
            view.findViewById<View>(R.id.iv_close)?.setOnClickListener { dismiss() }
        }
        val sdk = BelsaRen.getInstance()
        refs.privacyId?.let {
            view.findViewById<View>(it)?.setOnClickListener {
                openUrl(sdk.privacyPolicyUrl)
            }
        }
        refs.termsId?.let {
            view.findViewById<View>(it)?.setOnClickListener {
                openUrl(sdk.termsOfServiceUrl)
            }
        }

        refs.subscriptionDetailsId?.let {
            view.findViewById<View>(it)?.setOnClickListener {
                openUrl(BelsaRen.getInstance().getSubscriptionDetailsUrl())
            }
        }

        logD("onViewCreated: variant=%d insetPaddingApplied=%b", layoutVariant, layoutVariant != 3)

        // Both initialisers run before collection begins, so the first emitted state already
        // reflects this banner's key.
        billingViewModel.value.initBillingClient()
        viewModel.initFromBanner(configKey)
        logD("onViewCreated: ViewModel.initFromBanner() called for key=%s", configKey)

        // Re-render on every UI state emission.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
            // starts again on the next onViewCreated.
            viewModel.uiState.collect { popupState ->
                bindState(view, popupState, refs)
            }
        }

        // ── Timer ─────────────────────────────────────────────────────────────
        val timerConfig = configKey?.let { key ->
            BelsaRen.getInstance().getBannerConfigByKey(key)?.fullscreen?.timer
        }
        // `show: false` from the config always wins — the timer section is hidden regardless of
        // which other timer fields the backend supplied.
        val timerEnabled = timerConfig?.show == true

        // V3 hides its whole timerRow when the banner config disables the timer, so the UI
        // doesn't contradict `show: false`.
        if (layoutVariant == 3) {
            // Variants other than 3 never wire a timer, even when it is enabled.
            view.findViewById<View>(R.id.timerRow)?.visibility =
                if (timerEnabled) View.VISIBLE else View.GONE
        }

        if (!timerEnabled) {
            logD(
                "wireTimerIfNeeded: timer hidden (show=%b variant=%d)",
                timerConfig?.show ?: false,
                layoutVariant,
            )
            // This early return only skips the timer setup. Listeners and state collection above
            // are already in place.
            return
        }

        logD(
            "wireTimerIfNeeded: variant=%d time=%s onFinish=%s",
            layoutVariant,
            timerConfig?.time ?: "default",
            timerConfig?.onFinish,
        )
        when (layoutVariant) {
            // The non-null assertion holds because timerEnabled is true only when timerConfig is
            // non-null.
            3 -> wireSplitTimer(view, timerConfig!!)
            else -> logD("wireTimerIfNeeded: variant %d has no timer views — timer not started", layoutVariant)
        }
    }

    /**
     * V3 timer: parses [TimerConfig.time] into milliseconds, then starts the shared SessionTimer
     * which drives the hour, minute and second TextViews.
     */
    private fun wireSplitTimer(view: View, config: TimerConfig) {
        val hourView = view.findViewById<TextView>(R.id.time_hour)
        if (hourView == null) {
            Timber.tag(LOG_TAG)
            Timber.w("wireSplitTimer: time_hour view not found — timer aborted")
            return
        }
        val minView = view.findViewById<TextView>(R.id.time_minutes)
        if (minView == null) {
            return
        }
        // If any of the three views is missing, the timer is not started.
        val secView = view.findViewById<TextView>(R.id.time_seconds) ?: return

        // A null time from the config becomes four minutes here, the same fallback that
        // parseTimeToMs uses for shapes it cannot read.
        val durationMs = parseTimeToMs(config.time) ?: (4 * 60 * 1_000L)
        logD("wireSplitTimer: starting consumerId=%s durationMs=%d onFinish=%s", consumerId, durationMs, config.onFinish)
        SessionTimer.start(
            consumerId,
            TimeFormat.HOUR_MIN_SEC,
            durationMs,
            ClockTextUpdater2(hourView, minView, secView),
            { dismissAllowingStateLoss() },
        )
    }

    /**
     * Parses "HH:MM:SS", "MM:SS" or plain seconds into milliseconds (at least one second).
     * Other shapes fall back to four minutes; a null time returns null.
     */
    private fun parseTimeToMs(time: String?): Long? {
        val trimmed = time?.trim() ?: return null
        // Splitting always yields at least one element, so an empty or all-text time leaves zero
        // parsed parts and takes the four-minute fallback, not null.
        val parts = trimmed.split(":").mapNotNull { it.trim().toLongOrNull() }
        val durationMs = when (parts.size) {
            1 -> parts[0] * 1000L
            2 -> (parts[1] + parts[0] * 60L) * 1000L
            // Each unit is scaled to seconds before the final multiply: "1:02:03" gives 3 + (2*60
            // + 1*3600) = 3723 s, i.e. 3,723,000 ms. Fields that are not numbers are dropped
            // before counting, so "1:xx:30" is read as "1:30" (90 s), not as an error.
            3 -> (parts[2] + (parts[1] * 60L + parts[0] * 3600L)) * 1000L
            else -> 4 * 60 * 1_000L
        }
        // Zero or negative input, such as "0" or "-5", is raised to one second, so the timer never
        // starts with a non-positive duration.
        return durationMs.coerceAtLeast(1000L)
    }

    /**
     * Opens the given URL in the system browser. No-op on blank URLs.
     */
    private fun openUrl(url: String?) {
        if (url.isNullOrBlank()) {
            return
        }
        runCatching {
            // runCatching absorbs the failure when no app can handle the URL, so the dialog stays
            // open instead of crashing.
            requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.onFailure {
            Timber.e(it, "Failed to open url")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        logD("onDismiss: configKey=%s timerStopped consumerId=%s", configKey, consumerId)
        // The timer is stopped before the host callbacks run, so its tick lambda does not keep
        // writing into views of a dialog that is going away.
        SessionTimer.stop(consumerId)
        restoreSystemBars()
        BillingEvents.onPopupDismissed(TAG)
        // onDismissed is called only when a config key was supplied through newInstance.
        configKey?.let { onDismissed?.invoke(it) }
        super.onDismiss(dialog)
    }

    /**
     * Expands the dialog window to MATCH_PARENT (× MATCH_PARENT) with a transparent background
     * and hides the host activity's system bars.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window == null) {
            Timber.tag(LOG_TAG)
            Timber.w("onStart: dialog window is null — skipping window setup")
            return
        }
        // The window is re-laid out on every onStart, which covers a window that was recreated.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // Render the popup edge-to-edge; the layout handles its own safe-area padding via insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Let the dialog content extend into the display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            // ALWAYS exists only from API 30; API 28–29 fall back to SHORT_EDGES.
            params.layoutInDisplayCutoutMode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                } else {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            window.attributes = params
        }
        // Hide the host activity's system bars once, keeping the previous state for onDismiss().
        val hostWindow = activity?.window ?: return
        // A non-null saved state means the bars were already hidden by an earlier onStart, such as
        // a return from the background. Skipping the hide keeps the first snapshot, which is the
        // one that holds the pre-dialog state onDismiss must restore.
        val barsHidden = savedBarState == null
        var state = savedBarState
        if (state == null) {
            // Only the state returned by this first call is kept for restoration.
            state = ImmersiveSystemBars.hide(hostWindow, window)
            ImmersiveSystemBars.hide(hostWindow, window)
        }
        savedBarState = state
        logD("onStart: window MATCH_PARENT applied barsHidden=%b", barsHidden)
    }

    /**
     * Restores the host activity's system bars to whatever they were before [onStart] ran.
     * No-op if [savedBarState] is null (e.g., onStart was never called or restore already ran).
     */
    private fun restoreSystemBars() {
        val state = savedBarState
        if (state == null) {
            logD("restoreSystemBars: no saved state — nothing to restore")
            return
        }
        // If the activity is already gone, the saved state is kept rather than cleared.
        val window = activity?.window ?: return
        ImmersiveSystemBars.restore(window, state)
        // The state is cleared after restoring, so a second dismiss path cannot restore twice, and
        // a later onStart takes a fresh snapshot.
        savedBarState = null
        logD("restoreSystemBars: system bars restored")
    }

    private fun logD(message: String, vararg args: Any?) {
        Timber.tag(LOG_TAG)
        Timber.d(message, *args)
    }
}
