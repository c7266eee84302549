/*
 * Shows a full-screen discount offer in one of four layouts, configured either by a banner config
 * key or by the discount-screen config of a paywall surface. onCreateView resolves and clamps the
 * layout variant, stores it in the variant field and inflates the matching layout. onViewCreated
 * then reads that field to fix insets, pick the view ids for the variant, wire back, close and
 * link handlers, and maybe start a countdown. It also starts billing and the view model and
 * collects uiState into bindState, which redraws every field on each emission. The host learns the
 * outcome through onDismissed and onPurchased, and onDestroyView stops the countdown registered
 * under timerTag.
 */
package ads

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.PlanPricing as DiscountFormatter
import app.analytics.PaywallAnalytics
import app.analytics.SessionTimer
import app.analytics.TimeFormat
import app.analytics.applyHorizontalGradientText
import app.analytics.applyStatusBarInsetsToPadding
import app.banner.BillingViewModel
import app.belsaren.wiring.BelsaRen as KoinContext
import app.belsaren.wiring.KoinViewModelFactory
import app.banner.DiscountFullScreenBannerViewModel
import app.paywall.PaywallSurfaces
import app.resources.BelsaRen
import app.resources.Layouts
import app.resources.PaywallIds
import app.resources.PaywallStrings
import com.calnotec.inapp.sdk.data.model.DiscountBlockConfig
import app.paywall6.DiscountPopupUiState as DiscountUiState
import kotlinx.coroutines.launch
import paywall3.PaywallSurface
import timber.log.Timber

/**
 * Both view models are built through KoinViewModelFactory with KoinContext.koin. The billing one
 * is shared with the Activity, while the discount one lives and dies with this Fragment.
 */
class DiscountFragment : Fragment() {
    // Billing belongs to the Activity.
    internal val billingViewModel: Lazy<BillingViewModel> = activityViewModels<BillingViewModel>(
        factoryProducer = { KoinViewModelFactory(KoinContext.koin) }
    )

    // Discount state is scoped to this Fragment.
    private val discountFullScreenViewModel by viewModels<DiscountFullScreenBannerViewModel>(
        factoryProducer = { KoinViewModelFactory(KoinContext.koin) }
    )

    /**
     * Invoked by the back press, the close button and a tap on the subscription-details text;
     * while it is null those actions do nothing.
     */
    var onDismissed: (() -> Unit)? = null
    /**
     * Invoked only when the purchase callback reports true, right after SessionTimer.resetSession
     * has run.
     */
    var onPurchased: (() -> Unit)? = null

    /**
     * Set only in surface mode inside onCreateView; in banner mode it stays null and the timer
     * settings come from the banner config instead.
     */
    private var discountConfig: DiscountBlockConfig? = null
    /**
     * Falls back to PaywallSurface.MAIN when the argument is absent or unrecognised, so a fragment
     * built from a banner still reports MAIN to analytics and uses it in its timer tag.
     */
    internal val surface by lazy {
        PaywallSurfaces.fromArgument(arguments?.getString(ARG_SURFACE)) ?: PaywallSurface.MAIN
    }

    /** Banner config key — when present, UI renders from BannerConfig instead of surface. */
    private val bannerConfigKey: String?
        get() = arguments?.getString(ARG_BANNER_CONFIG_KEY)

    /**
     * An absent, empty or whitespace-only key all mean surface mode; for example, a key of "  "
     * leads to surface mode.
     */
    private val isBannerMode get() = !bannerConfigKey.isNullOrBlank()

    /**
     * Holds 1 until onCreateView replaces it with a value clamped to 1..4. onViewCreated and
     * bindState branch on it, so those methods depend on onCreateView having run first.
     */
    private var variant = 1

    /** Timer tag unique to this fragment instance. */
    private val timerTag by lazy {
        "discount_${surface.name}_${System.identityHashCode(this)}"
    }

    /**
     * A null id means the variant's layout has no such view, and every bind step skips that id
     * through ?.let.
     */
    private data class VariantUiRefs(
        @IdRes val headlineId: Int?,
        @IdRes val subtitleId: Int?,
        @IdRes val discountedPriceId: Int?,
        @IdRes val periodId: Int?,
        @IdRes val oldPriceId: Int?,
        @IdRes val firstRenewalDescriptionId: Int?,
        @IdRes val recurringNoteId: Int?,
        @IdRes val ctaId: Int?,
        @IdRes val closeId: Int?,
        @IdRes val privacyId: Int?,
        @IdRes val termsId: Int?,
        @IdRes val subscriptionDetailsId: Int?,
        @IdRes val planTypeId: Int?
    )

    /**
     * Only picks the variant and inflates a layout; all wiring waits for onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When opened from banner, get variant from BannerConfig and skip surface config entirely.
        val rawVariant = if (isBannerMode) {
            // A missing banner config or a config without a fullscreen section falls back to
            // variant 1.
            val bannerConfig = bannerConfigKey?.let { BelsaRen.instance.getBannerConfigByKey(it) }
            val v = bannerConfig?.fullscreen?.layoutVariant ?: 1
            // Clamping keeps the layout choice in range: a configured 0 becomes 1 and a 7 becomes
            // 4.
            val clamped = v.coerceIn(1, 4)
            // Timber.tag applies only to the log call that follows it, so it is set again before
            // each log.
            Timber.tag("IAP_SDK")
            Timber.i("onCreateView [banner mode] configKey=%s variant=%d", bannerConfigKey, clamped)
            clamped
        } else {
            // Returns null when the surface has no screen config, which leads to variant 1 and no
            // timer settings.
            val screenConfig = PaywallSurfaces.screenConfigFor(surface, BelsaRen.instance.config)
            // Kept so onViewCreated can read the timer settings without resolving the surface
            // config again.
            discountConfig = screenConfig?.discountScreen
            val v = screenConfig?.discountScreen?.layoutVariant ?: 1
            val clamped = v.coerceIn(1, 4)
            Timber.tag("IAP_SDK")
            Timber.i("screenConfig:$screenConfig, variant: $clamped")
            clamped
        }
        variant = rawVariant
        /**
         * Any variant not matched here, which after clamping can only be 1, gets the variant-1
         * layout.
         */
        val layoutRes = when (variant) {
            2 -> Layouts.full_screen_discount_variant_2
            3 -> Layouts.full_screen_discount_variant_3
            4 -> Layouts.full_screen_discount_variant_4
            else -> Layouts.full_screen_discount_variant_1
        }
        /**
         * attachToRoot is false because the fragment manager attaches the returned view to the
         * container itself.
         */
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every layout except variant 3 pads its root by the status-bar inset; variant 3 leaves
        // the root unpadded and only moves the close button down.
        if (variant != 3) {
            view.applyStatusBarInsetsToPadding()
        } else {
            // If variant 3's layout has no close view, or its params carry no margins, no inset
            // handling is installed.
            view.findViewById<View>(PaywallIds.iv_close)?.let { closeBtn ->
                (closeBtn.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    val originalTopMargin = params.topMargin
                    // The top margin is rebuilt from the captured original on each inset pass, so
                    // it does not grow. With a 16px margin and a 24px status bar it becomes 40px
                    // every time, never 64px.
                    ViewCompat.setOnApplyWindowInsetsListener(closeBtn) { _, insets ->
                        val statusTop = insets
                            .getInsets(WindowInsetsCompat.Type.statusBars())
                            .top
                        (closeBtn.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                            originalTopMargin + statusTop
                        // Returns the insets unconsumed, so other views in the hierarchy still
                        // receive them.
                        insets
                    }
                    // Asks for a fresh inset dispatch, so the listener runs even when insets were
                    // delivered before it was installed.
                    ViewCompat.requestApplyInsets(closeBtn)
                }
            }
        }

        // Variant 2 uses its own headline view, has no subtitle and uses tvAnnuallyBadge as its
        // plan label. Variants 1 and 4 share the same ids and have no plan-type view.
        val refs = when (variant) {
            2 -> VariantUiRefs(
                headlineId = PaywallIds.tvFullscreenHeadline,
                subtitleId = null,
                discountedPriceId = PaywallIds.tv_discounted_price,
                periodId = PaywallIds.timeInfo,
                oldPriceId = PaywallIds.tv_old_price,
                firstRenewalDescriptionId = PaywallIds.tv_discount_first_renewal,
                recurringNoteId = PaywallIds.tvRecurring,
                ctaId = PaywallIds.claimOfferBtn,
                closeId = PaywallIds.iv_close,
                privacyId = PaywallIds.tvPrivacyPolicy,
                termsId = PaywallIds.tvTerms,
                subscriptionDetailsId = PaywallIds.tvSubscriptionDetails,
                planTypeId = PaywallIds.tvAnnuallyBadge
            )

            // tvOffTitle serves as variant 3's headline, and bindState may overwrite it later with
            // the discount-off label.
            3 -> VariantUiRefs(
                headlineId = PaywallIds.tvOffTitle,
                subtitleId = PaywallIds.tvSubtitle,
                discountedPriceId = PaywallIds.tv_discounted_price,
                periodId = PaywallIds.timeInfo,
                oldPriceId = PaywallIds.tv_old_price,
                firstRenewalDescriptionId = PaywallIds.tv_discount_first_renewal,
                recurringNoteId = PaywallIds.tvRecurringNote,
                ctaId = PaywallIds.claimOfferBtn,
                closeId = PaywallIds.iv_close,
                privacyId = PaywallIds.tvPrivacyPolicy,
                termsId = PaywallIds.tvTerms,
                subscriptionDetailsId = PaywallIds.tvSubscriptionDetails,
                planTypeId = PaywallIds.tvPlanType
            )

            4 -> VariantUiRefs(
                headlineId = PaywallIds.discountHeadline,
                subtitleId = PaywallIds.tvSubtitle,
                discountedPriceId = PaywallIds.tv_discounted_price,
                periodId = PaywallIds.timeInfo,
                oldPriceId = PaywallIds.tv_old_price,
                firstRenewalDescriptionId = PaywallIds.tv_discount_first_renewal,
                recurringNoteId = PaywallIds.tvRecurring,
                ctaId = PaywallIds.claimOfferBtn,
                closeId = PaywallIds.iv_close,
                privacyId = PaywallIds.tvPrivacyPolicy,
                termsId = PaywallIds.tvTerms,
                subscriptionDetailsId = PaywallIds.tvSubscriptionDetails,
                planTypeId = null
            )

            else -> VariantUiRefs(
                headlineId = PaywallIds.discountHeadline,
                subtitleId = PaywallIds.tvSubtitle,
                discountedPriceId = PaywallIds.tv_discounted_price,
                periodId = PaywallIds.timeInfo,
                oldPriceId = PaywallIds.tv_old_price,
                firstRenewalDescriptionId = PaywallIds.tv_discount_first_renewal,
                recurringNoteId = PaywallIds.tvRecurring,
                ctaId = PaywallIds.claimOfferBtn,
                closeId = PaywallIds.iv_close,
                privacyId = PaywallIds.tvPrivacyPolicy,
                termsId = PaywallIds.tvTerms,
                subscriptionDetailsId = PaywallIds.tvSubscriptionDetails,
                planTypeId = null
            )
        }

        // Runs on every view creation, so a rebuilt view logs the display again.
        PaywallAnalytics.trackDiscountScreenDisplay(surface)

        // Back dismisses the screen
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            // The callback is enabled from the start and bound to viewLifecycleOwner. While the
            // view exists it takes over back presses, and it is removed when the view is
            // destroyed.
            override fun handleOnBackPressed() {
                onDismissed?.invoke()
            }
        })

        // Close button
        refs.closeId?.let { view.findViewById<View>(it)?.setOnClickListener { onDismissed?.invoke() } }

        // The link handlers read the policy and terms URLs at tap time from this instance, not
        // when the listener is set.
        val sdk = BelsaRen.instance
        // openUrl ignores a null or blank URL, so a tap then does nothing.
        refs.privacyId?.let { view.findViewById<TextView>(it)?.setOnClickListener { openUrl(sdk.privacyPolicyUrl) } }
        refs.termsId?.let { view.findViewById<TextView>(it)?.setOnClickListener { openUrl(sdk.termsOfServiceUrl) } }
        // This tap dismisses the screen rather than opening a link.
        refs.subscriptionDetailsId?.let { view.findViewById<TextView>(it)?.setOnClickListener { onDismissed?.invoke() } }

        // Variant 3 timer visibility + session-scoped timer tick
        val resolvedTimer = if (isBannerMode) {
            // The banner config is looked up by key a second time here; a missing config or
            // fullscreen section leaves the timer null.
            val bannerTimer = bannerConfigKey?.let { BelsaRen.instance.getBannerConfigByKey(it)?.fullscreen?.timer }
            bannerTimer
        } else {
            discountConfig?.timer
        }
        // Only variant 3 shows a timer. Its timerRow is hidden unless show is exactly true, and
        // the other layouts' rows are never touched.
        val shouldShowTimer = variant == 3 && (resolvedTimer?.show == true)
        if (variant == 3) {
            view.findViewById<View>(PaywallIds.timerRow)?.isVisible = shouldShowTimer
        }

        if (shouldShowTimer) {
            val hrs = view.findViewById<TextView>(PaywallIds.time_hour)
            val mns = view.findViewById<TextView>(PaywallIds.time_minutes)
            val sec = view.findViewById<TextView>(PaywallIds.time_seconds)
            // All three digit views must exist; if any is missing, no countdown starts.
            if (hrs != null && mns != null && sec != null) {
                // Discount timer: parse from timer.time ("01:30" etc.) or default 4 min, at least 1 s
                val totalMs = resolvedTimer?.time?.let { timeStr ->
                    val parts = timeStr.trim().split(":").mapNotNull { it.trim().toLongOrNull() }
                    // Some worked durations: "01:30" gives [1, 30] and 90 s; "1:02:03" gives 3723
                    // s; "5:x" drops the non-number and gives 5 s. "abc" or "1:2:3:4" fall to 240
                    // s, a time of "0" is raised to 1000 ms, and a null time gives 240000 ms.
                    val secs = when (parts.size) {
                        1 -> parts[0]
                        2 -> parts[0] * 60L + parts[1]
                        3 -> parts[0] * 3600L + parts[1] * 60L + parts[2]
                        else -> 240L
                    }
                    (secs * 1000L).let { if (it < 1000L) 1000L else it }
                } ?: (4 * 60 * 1000L)
                // Captured before the timer starts. On finish only its blankness is checked: a
                // non-blank value hides the timer row, while a blank one leaves the row showing
                // its last tick.
                val endAction = resolvedTimer?.onFinish
                // The timer is registered under timerTag, which onDestroyView uses to stop it.
                // Each tick writes zero-padded fields, so 5 minutes is shown as "05".
                SessionTimer.start(
                    consumerId = timerTag,
                    schema = TimeFormat.HOUR_MIN_SEC,
                    durationMs = totalMs,
                    onTick = { tick ->
                        hrs.text = "%02d".format(tick.hours)
                        mns.text = "%02d".format(tick.minutes)
                        sec.text = "%02d".format(tick.seconds)
                    },
                    onFinished = {
                        if (!endAction.isNullOrBlank() && isAdded) {
                            // The isAdded check avoids touching the view once the fragment has
                            // left its host.
                            view.findViewById<View>(PaywallIds.timerRow)?.isVisible = false
                        }
                    }
                )
            }
        }

        // Runs on every view creation against the Activity-scoped billing view model.
        billingViewModel.value.initBillingClient()

        if (isBannerMode) {
            // Exactly one init call runs, chosen by the same mode flag that picked the layout, so
            // the state and the layout come from the same config source.
            discountFullScreenViewModel.initFromBanner(bannerConfigKey)
        } else {
            discountFullScreenViewModel.initFromSurface(surface)
        }

        // Render state updates
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in the view's lifecycle scope, so it is cancelled when the view is
            // destroyed. Each emitted state redraws the whole screen through bindState.
            discountFullScreenViewModel.uiState.collect { state ->
                bindState(view, state, refs)
            }
        }
    }

    /**
     * Every ref is written on each call, including the branches that clear or hide views, so
     * values from an earlier state never linger.
     */
    private fun bindState(view: View, state: DiscountUiState, refs: VariantUiRefs) {
        val defaultTitle = getString(PaywallStrings.discount_popup_default_discount_title)

        // A blank headline falls back to the default discount title before any reshaping.
        refs.headlineId?.let { id ->
            var headline = state.headline.ifBlank { defaultTitle }
            // The headline is broken after its first word, so "Special offer today" becomes
            // "Special\noffer today". A headline starting with a space has space == 0 and is left
            // unbroken.
            if (id == PaywallIds.discountHeadline) {
                // Break the headline after its first word
                val space = headline.indexOf(' ')
                if (space > 0) {
                    headline = headline.substring(0, space) + "\n" + headline.substring(space + 1).trim()
                }
            } else if (id == PaywallIds.tvFullscreenHeadline) {
                // Drop a trailing "NN% off"
                val stripped = headline.replace(Regex("(?i)\\s*\\d+\\s*%\\s*off\\s*$"), "").trim()
                // "Big Sale 50% off" becomes "Big Sale", and "50% OFF" strips to empty, which
                // shows the default title instead.
                headline = if (stripped.isNotBlank()) stripped else defaultTitle
            }
            view.findViewById<TextView>(id)?.text = headline
        }

        refs.subtitleId?.let { id ->
            view.findViewById<TextView>(id)?.text =
                state.body.ifBlank { getString(PaywallStrings.discount_popup_default_headline_small) }
        }

        // The CTA text falls back to the generic continue string when ctaText is blank.
        refs.ctaId?.let { id ->
            val cta = view.findViewById<AppCompatTextView>(id)
            cta?.text = state.ctaText.ifBlank { getString(PaywallStrings.continue_cta) }
            // The click listener captures this emission's state, and it is replaced on each
            // emission, so a tap always buys the latest state.
            if (state.isCtaEnabled) {
                cta?.isEnabled = true
                cta?.alpha = 1.0f
                cta?.setOnClickListener {
                    PaywallAnalytics.trackDiscountScreenPurchaseClick(surface)
                    // The click is tracked before purchase starts. resetSession and onPurchased
                    // run only when the callback reports true; a failed or cancelled purchase
                    // changes nothing here.
                    billingViewModel.value.purchase(requireActivity(), state) { purchased ->
                        if (purchased) { SessionTimer.resetSession(); onPurchased?.invoke() }
                    }
                }
            } else {
                // Removing the listener means a dimmed button cannot start a purchase from an
                // earlier state.
                cta?.isEnabled = false
                cta?.alpha = 0.6f
                cta?.setOnClickListener(null)
            }
        }

        val offerPrice = state.offerPrice
        // With no offer price, the price, period, recurring and plan texts are blanked, and the
        // old-price and first-renewal views are hidden.
        if (offerPrice == null) {
            refs.discountedPriceId?.let { id ->
                view.findViewById<TextView>(id)?.text = ""
            }
            refs.periodId?.let { id ->
                view.findViewById<TextView>(id)?.text = ""
            }
            refs.oldPriceId?.let { id ->
                view.findViewById<TextView>(id)?.visibility = View.GONE
            }
            refs.firstRenewalDescriptionId?.let { id ->
                view.findViewById<TextView>(id)?.let { tv ->
                    tv.text = ""
                    tv.visibility = View.GONE
                }
            }
            refs.recurringNoteId?.let { id ->
                view.findViewById<TextView>(id)?.text = ""
            }
            refs.planTypeId?.let { id ->
                view.findViewById<TextView>(id)?.text = ""
            }
        } else {
            // With an offer price, the remaining price views are filled in from the state below.
            refs.discountedPriceId?.let { id ->
                view.findViewById<TextView>(id)?.text = offerPrice
            }
            // A blank period label hides the period view instead of showing empty space.
            refs.periodId?.let { id ->
                view.findViewById<TextView>(id)?.let { tv ->
                    tv.visibility = if (state.periodLabel.isNotBlank()) View.VISIBLE else View.GONE
                    tv.text = state.periodLabel
                }
            }
            refs.oldPriceId?.let { id ->
                val tv = view.findViewById<TextView>(id)
                // The old price is built from the full price and a period label. For example,
                // "$59.99" and "/year" give "$59.99/year", which is struck through with <s>.
                val compareLabel = state.comparePeriodLabel.ifBlank { state.periodLabel }
                val oldPriceText = state.fullPrice?.let { it + compareLabel }
                // When the full price equals the offer price, the strikethrough is hidden, since
                // nothing was discounted.
                val samePrice = state.fullPrice != null && state.fullPrice == state.offerPrice
                if (oldPriceText != null && oldPriceText.isNotBlank() && !samePrice) {
                    tv?.visibility = View.VISIBLE
                    tv?.text = Html.fromHtml("<s>$oldPriceText</s>", Html.FROM_HTML_MODE_COMPACT)
                } else {
                    tv?.visibility = View.GONE
                }
            }
            refs.firstRenewalDescriptionId?.let { id ->
                view.findViewById<TextView>(id)?.let { tv ->
                    val summary = state.summaryText.takeIf { it.isNotBlank() }
                    // The summary is rendered as HTML, so markup in summaryText is shown as
                    // formatted text.
                    if (summary != null) {
                        tv.visibility = View.VISIBLE
                        tv.text = Html.fromHtml(summary, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        tv.visibility = View.GONE
                    }
                }
            }
            // Whenever a price exists, this note is the fixed auto-renew string, not text from the
            // state.
            refs.recurringNoteId?.let { id ->
                view.findViewById<TextView>(id)?.text =
                    getString(PaywallStrings.discount_fullscreen_auto_renew_disclaimer)
            }
            // The badge text comes from DiscountFormatter using the state's basePeriod and the
            // fragment's resources.
            refs.planTypeId?.let { id ->
                view.findViewById<TextView>(id)?.text =
                    DiscountFormatter.planTypeBadgeLabel(state.basePeriod, resources)
            }
        }

        // In variant 1, a positive percent shows the gradient number and the off label. A null or
        // zero percent shows imgNotDiscount instead.
        if (variant == 1) {
            val pct = state.discountPercent
            val percentView = view.findViewById<TextView>(PaywallIds.tvDiscountPercent)
            val offLabelView = view.findViewById<TextView>(PaywallIds.tvDiscountOffLabel)
            val noDiscountImage = view.findViewById<View>(PaywallIds.imgNotDiscount)
            if (pct != null && pct > 0) {
                percentView?.visibility = View.VISIBLE
                offLabelView?.visibility = View.VISIBLE
                noDiscountImage?.visibility = View.GONE
                percentView?.text = DiscountFormatter.formatDiscountPercentNumber(pct)
                // The gradient colors are fixed here rather than taken from config.
                percentView?.applyHorizontalGradientText(Color.parseColor("#A855F7"), Color.parseColor("#F97316"))
            } else {
                percentView?.visibility = View.GONE
                offLabelView?.visibility = View.GONE
                noDiscountImage?.visibility = View.VISIBLE
            }
        }

        // Variant 2 always sets the label, passing a null percent to the formatter as well, and
        // logs "none" in that case.
        if (variant == 2) {
            val pct = state.discountPercent
            view.findViewById<TextView>(PaywallIds.tvFullscreenPercent)?.text =
                DiscountFormatter.formatDiscountOffLabel(pct)
            Timber.tag("IAP_SDK")
            Timber.i("bindStrokedPercentV2: pct=%s", pct ?: "none")
        }

        // In variant 3, the off label replaces the headline only for a positive percent; otherwise
        // the headline set above remains.
        if (variant == 3) {
            val pct = state.discountPercent
            if (pct != null && pct > 0) {
                view.findViewById<TextView>(PaywallIds.tvOffTitle)?.text =
                    DiscountFormatter.formatDiscountOffLabel(pct)
            }
        }

        // The !! below cannot throw, because hasDiscount is true only when pct is non-null and
        // positive; a value of 30 shows the formatted number plus "%".
        if (variant == 4) {
            val pct = state.discountPercent
            val hasDiscount = pct != null && pct > 0
            view.findViewById<TextView>(PaywallIds.discountPricePercentage)?.let { tv ->
                tv.text = if (hasDiscount) DiscountFormatter.formatDiscountPercentNumber(pct!!) + "%" else ""
                tv.visibility = if (hasDiscount) View.VISIBLE else View.GONE
            }
            view.findViewById<TextView>(PaywallIds.discountPricePercentageText)?.visibility =
                if (hasDiscount) View.VISIBLE else View.GONE
            view.findViewById<View>(PaywallIds.discountPercentAnimationView)?.visibility =
                if (hasDiscount) View.VISIBLE else View.GONE
            view.findViewById<View>(PaywallIds.imgNotDiscount)?.visibility =
                if (hasDiscount) View.GONE else View.VISIBLE
        }
    }

    /**
     * The tag includes this instance's identity hash, so stopping it here targets this fragment's
     * timer rather than one started by another instance on the same surface.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        SessionTimer.stop(timerTag)
    }

    /**
     * A null or blank URL returns early. Failures such as no app being able to handle the link are
     * caught and logged instead of crashing.
     */
    private fun openUrl(url: String?) {
        if (url.isNullOrBlank()) return
        runCatching {
            requireContext().startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
        }.onFailure { Timber.e(it, "Failed to open url") }
    }

    /**
     * Both factories store only a string argument, which the lazy and computed properties above
     * read back.
     */
    companion object {
        /** Tag the fragment is added under when it replaces a host container. */
        const val FRAGMENT_TAG = "discount_full_screen"
        /**
         * Holds the surface name, which surface parses back through PaywallSurfaces.fromArgument.
         */
        private const val ARG_SURFACE = "arg_surface"
        /**
         * A non-blank value here switches the fragment into banner mode.
         */
        private const val ARG_BANNER_CONFIG_KEY = "arg_banner_config_key"

        /** Open discount from paywall surface. */
        fun newInstance(surface: PaywallSurface): DiscountFragment = DiscountFragment().apply {
            // Stores the enum's name, and the surface property converts it back to a surface when
            // it is first read.
            arguments = Bundle().apply { putString(ARG_SURFACE, surface.name) }
        }

        /** Open discount directly from a banner config key. */
        fun newInstanceFromBanner(bannerConfigKey: String): DiscountFragment = DiscountFragment().apply {
            // Only the key is stored, so surface falls back to MAIN for analytics and the timer
            // tag.
            arguments = Bundle().apply { putString(ARG_BANNER_CONFIG_KEY, bannerConfigKey) }
        }
    }
}
