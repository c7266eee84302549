/*
 * Shows the remove-ads offer as a dialog built on DiscountPopupDialog, overriding its hooks for
 * the layout variant, window size, texts, prices and purchase. The mode comes from the arguments:
 * with "arg_config_key" the view model is started from that key in onCreate and builds the variant
 * config from its UI state; without it the config comes from RemoveAdsConfigResolver and the view
 * model is started from "arg_banner_config_key" in onViewCreated. After the view exists, every UI
 * state emitted while the view is at least STARTED rebinds the headline, body, CTA and prices for
 * the current layoutVariant (1 to 4). A state with a no-offer plan ends the dialog and delivers
 * that result once.
 */
package ads

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.w2_2
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.PaywallAnalytics
import app.analytics.PlanPricing
import app.analytics.RemoveAdsConfigResolver
import app.analytics.Variant3HeroUseCase
import app.banner.RemoveAdsPopupViewModel
import app.belsaren.wiring.BelsaRen as KoinBootstrap
import app.belsaren.wiring.KoinViewModelFactory
import app.paywall6.RemoveAdsPopupUiState
import app.premium.BannerLayoutFactory as PresentationVariant
import app.resources.ExitPopupStyles
import app.resources.BelsaRen
import app.resources.Layouts
import app.resources.PaywallIds
import app.resources.PaywallStrings
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import paywall.RcOrigin
import paywall3.PaywallSurface
import paywall3.PurchaseEvent
import paywall3.RemoveAdsBannerSource

/**
 * Remove-ads dialog.
 *
 * Mode depends on the arguments:
 *  - arg_config_key present → content comes from the view model's banner config
 *  - no arg_config_key      → config is resolved from arg_banner_config_key
 */
class RemoveAdsDialog : DiscountPopupDialog() {

    /**
     * Fills the native-ad slot with a hero fallback for variant 3, from both bindPopupV3Headline
     * and bindNativeAd, using the fallback source resolved from the current config.
     */
    private val nativeAdBinder = Variant3HeroUseCase()

    /** Set once the no-offer result has been delivered, so it is delivered only once. */
    private var ctaHandled = false

    /**
     * Fragment-scoped view model created through the Koin-backed factory; uiState.value is read
     * synchronously in productId, loadVariantConfig and prepareLayoutVariant, so those see
     * whatever state exists at the moment of the call.
     */
    internal val viewModel: RemoveAdsPopupViewModel by viewModels { KoinViewModelFactory(KoinBootstrap.koin) }

    companion object {
        /** FragmentManager tag of the SDK's own remove-ads popup. */
        const val TAG = "remove_ads_popup"

        /**
         * The SDK's own remove-ads popup, from the default remove-ads config; its layout follows
         * that config's variant, from which [useVariantLayout] was read.
         */
        fun newInstance(@Suppress("UNUSED_PARAMETER") useVariantLayout: Boolean): RemoveAdsDialog = newInstance(null, null)

        /**
         * With both arguments null the bundle is empty, which puts the dialog in banner-config
         * mode and passes a null key to RemoveAdsConfigResolver and viewModel.init.
         */
        fun newInstance(
            bannerConfigKey: String? = null,
            bannerSource: RemoveAdsBannerSource? = null,
        ): RemoveAdsDialog {
            val args = Bundle().apply {
                bannerConfigKey?.let { putString("arg_banner_config_key", it) }
                // The banner source contributes three entries (variant, entry point, action type),
                // written only when a source is passed.
                bannerSource?.let { source ->
                    putInt("arg_banner_variant", source.bannerVariant)
                    putString("arg_entry_point", source.entryPoint)
                    putString("arg_action_type", source.actionType)
                }
            }
            return RemoveAdsDialog().apply { arguments = args }
        }

        /**
         * Creates the dialog for a banner config key; the content is loaded by the view model.
         *
         * @param configKey key of the banner config
         */
        fun newInstanceFromBannerConfig(configKey: String): RemoveAdsDialog {
            // Only "arg_config_key" is set, which is what selects config-key mode everywhere
            // below.
            return RemoveAdsDialog().apply {
                arguments = Bundle().apply {
                    putString("arg_config_key", configKey)
                }
            }
        }

        /**
         * A missing view is skipped; a null or blank value falls back. Text containing '<' is
         * parsed as HTML in compact mode, so "<b>No ads</b>" shows as bold "No ads", while "No
         * ads" is set as plain text.
         */
        private fun setTextOrHtml(view: TextView?, value: String?, fallback: String) {
            view ?: return
            val text = value?.takeIf { it.isNotBlank() } ?: fallback
            view.text = if (text.contains('<')) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
            } else {
                text
            }
        }
    }

    /**
     * No analytics surface is given; display tracking goes through trackDisplay instead.
     */
    override val analyticsScreen: PaywallSurface? = null

    override val isInAppPurchase: Boolean = true
    override fun isRemoveAdsDialog(): Boolean = true
    /**
     * True only for variant 3, and only when the SDK has a native ad provider registered.
     */
    override fun showsNativeAd(): Boolean = layoutVariant == 3 &&
        BelsaRen.getInstance().nativeAdProvider != null

    override val popupType: String get() = "remove_ads"

    override fun trackDisplay() {
        PaywallAnalytics.trackRemoveAdsDisplay()
    }

    /**
     * Records the remove-ads lifetime purchase event whatever product id is passed in.
     */
    override fun onProductIdReady(productId: String) {
        PaywallAnalytics.trackRemoveAdsLifetimePurchase()
    }

    /** Variants 1 and 4 are fullscreen layouts. */
    override fun isFullScreen(): Boolean =
        layoutVariant == 1 || layoutVariant == 4

    /**
     * Outside config-key mode this is always null. Inside it, the plan id from the current UI
     * state is returned, with a blank id turned into null.
     */
    override val productId: String? get() {
        val key = arguments?.getString("arg_config_key") ?: return null
        val state = viewModel.uiState.value
        return state.planId?.takeIf { it.isNotBlank() }
    }

    // ── Bind variant content ──────────────────────────────────────────────

    /** Prices are bound in applyUiState. */
    override fun bindPrices(view: View, plans: List<SubscriptionInfo>) { /* no-op */ }

    /**
     * With no config this returns early and leaves the layout's own texts. Variant 4 sets the
     * headline and subtitle whole, with no splitting. applyUiState later writes the same views
     * again from the view model state.
     */
    override fun bindLayoutVariant(variant: Int, view: View) {
        val cfg = config ?: return
        when (variant) {
            1 -> bindFullscreenHeadline(view, cfg.headlineText, cfg.bodyText)
            2 -> bindPopupV2Titles(view, cfg.headlineText, cfg.bodyText)
            3 -> bindPopupV3Headline(view, cfg.headlineText, cfg.bodyText)
            4 -> {
                val line1 = view.findViewById<TextView>(PaywallIds.tvHeadlineLine1)
                setTextOrHtml(line1, cfg.headlineText, getString(PaywallStrings.remove_ads_fullscreen_headline))
                val sub = view.findViewById<TextView>(PaywallIds.tvSubtitle)
                setTextOrHtml(sub, cfg.bodyText, getString(PaywallStrings.remove_ads_fullscreen_subtitle))
            }
        }
    }

    /**
     * A headline with a line break is split: the first line goes to line 1, the second line is
     * split at "AD-Free" into the "Go" prefix and the "AD-Free" part.
     */
    private fun bindFullscreenHeadline(view: View, headlineRaw: String?, bodyRaw: String?) {
        // Splits on every newline, but only the first two lines are used. A headline without '\n'
        // gives null here and goes to the else branch.
        val lines = headlineRaw?.takeIf { it.contains('\n') }
            ?.split('\n')
            ?.map { it.trim() }
        if (lines != null) {
            setTextOrHtml(view.findViewById(PaywallIds.tvHeadlineLine1), lines[0], "")
            val line2 = lines.getOrElse(1) { "" }
            val adIndex = line2.indexOf("AD-Free", ignoreCase = true)
            if (adIndex >= 0) {
                view.findViewById<TextView>(PaywallIds.tvHeadlineGoPrefix)?.text = line2.substring(0, adIndex)
                view.findViewById<TextView>(PaywallIds.tvHeadlineAdFree)?.text = line2.substring(adIndex)
            } else {
                view.findViewById<TextView>(PaywallIds.tvHeadlineGoPrefix)?.text =
                    getString(PaywallStrings.remove_ads_fullscreen_headline_go)
                view.findViewById<TextView>(PaywallIds.tvHeadlineAdFree)?.text =
                    getString(PaywallStrings.remove_ads_fullscreen_headline_ad_free)
            }
        } else {
            setTextOrHtml(
                view.findViewById(PaywallIds.tvHeadlineLine1),
                headlineRaw,
                getString(PaywallStrings.remove_ads_fullscreen_headline_line1),
            )
            view.findViewById<TextView>(PaywallIds.tvHeadlineGoPrefix)?.text =
                getString(PaywallStrings.remove_ads_fullscreen_headline_go)
            view.findViewById<TextView>(PaywallIds.tvHeadlineAdFree)?.text =
                getString(PaywallStrings.remove_ads_fullscreen_headline_ad_free)
        }
        setTextOrHtml(
            view.findViewById(PaywallIds.tvSubtitle),
            bodyRaw,
            getString(PaywallStrings.remove_ads_fullscreen_subtitle),
        )
    }

    private fun bindPopupV2Titles(view: View, headline: String?, body: String?) {
        // A null headline uses both default title strings.
        val (yellow, white) = if (headline == null) {
            getString(PaywallStrings.remove_ads_popup_v2_title_remove) to
                getString(PaywallStrings.remove_ads_popup_v2_title_ads)
        } else {
            // The split is at the first "ADS" in any case. Example: "Remove ADS" gives yellow
            // "Remove" and white "ADS".
            val idx = headline.indexOf("ADS", ignoreCase = true)
            if (idx >= 0) {
                headline.substring(0, idx).trim() to headline.substring(idx).trim()
            } else {
                // Without "ADS" the first word becomes yellow and the rest white. Example: "Go
                // premium today" gives "Go" and "premium today".
                val words = headline.trim().split(Regex("\\s+"))
                words.firstOrNull().orEmpty() to words.drop(1).joinToString(" ")
            }
        }
        // Either part that ends up blank, such as the yellow part of "ADS only" or the white part
        // of a one-word headline, is replaced by its default string.
        view.findViewById<TextView>(PaywallIds.tvRemoveTitleYellow)?.text =
            yellow.ifBlank { getString(PaywallStrings.remove_ads_popup_v2_title_remove) }
        view.findViewById<TextView>(PaywallIds.tvAdsTitleWhite)?.text =
            white.ifBlank { getString(PaywallStrings.remove_ads_popup_v2_title_ads) }
        setTextOrHtml(
            view.findViewById(PaywallIds.tvSubtitle),
            body,
            getString(PaywallStrings.remove_ads_popup_v2_subtitle),
        )
    }

    /** Yellow = first comma-separated segment, white = the rest. */
    private fun bindPopupV3Headline(view: View, headline: String?, body: String?) {
        val (yellow, white) = when {
            headline == null ->
                getString(PaywallStrings.remove_ads_popup_v3_headline_yellow) to
                    getString(PaywallStrings.remove_ads_popup_v3_headline_white)
            // Only the text up to the second comma is used. Example: "Hi there, no ads, forever"
            // gives yellow "Hi there," and white "no ads", and "forever" is not shown.
            headline.contains(",") -> {
                val parts = headline.split(",").map { it.trim() }
                val first = parts[0] + ","
                // A trailing comma, as in "Hi there,", leaves the second segment blank, so the
                // white part takes its default.
                val rest = parts.getOrElse(1) { "" }.ifBlank {
                    getString(PaywallStrings.remove_ads_popup_v3_headline_white)
                }
                first to rest
            }
            else -> {
                // A headline without a comma is not shown at all; both halves use their defaults.
                getString(PaywallStrings.remove_ads_popup_v3_headline_yellow) to
                    getString(PaywallStrings.remove_ads_popup_v3_headline_white)
            }
        }
        view.findViewById<TextView>(PaywallIds.tvHeadlineYellow)?.text = yellow
        view.findViewById<TextView>(PaywallIds.tvHeadlineWhite)?.text = white
        setTextOrHtml(
            view.findViewById(PaywallIds.tvSubtitle),
            body,
            getString(PaywallStrings.remove_ads_popup_v3_subtitle),
        )
        // The card description always comes from resources, whatever the config or state says.
        view.findViewById<TextView>(PaywallIds.tvCardDescription)?.text =
            getString(PaywallStrings.remove_ads_fullscreen_card_desc)
        // Ad slot + hero fallback when no native ad provider is registered.
        val nativeProvider = BelsaRen.getInstance().nativeAdProvider
        // The hero fallback is bound here only when no provider exists. bindNativeAd binds the
        // same slot for variant 3 without checking the provider.
        if (nativeProvider == null) {
            view.findViewById<FrameLayout>(PaywallIds.native_ad_container_slot)?.let { slot ->
                val heroImage = view.findViewById<ImageView>(PaywallIds.ivHero)
                nativeAdBinder.bind(slot, heroImage, nativeAdBinder.resolveFallbackSource(config))
            }
        }
    }

    override fun applyWindowSize(window: Window, screenWidth: Int) {
        // Popup variants 2 and 3 span the full screen width with a height that wraps content;
        // every other variant uses the base sizing.
        if (layoutVariant == 2 || layoutVariant == 3) {
            window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            super.applyWindowSize(window, screenWidth)
        }
    }

    override fun bindNativeAd(root: View) {
        // Only variant 3 has the native-ad slot and hero image bound here; other variants are left
        // untouched.
        if (layoutVariant == 3) {
            root.findViewById<FrameLayout>(PaywallIds.native_ad_container_slot)?.let { slot ->
                val heroImage = root.findViewById<ImageView>(PaywallIds.ivHero)
                nativeAdBinder.bind(slot, heroImage, nativeAdBinder.resolveFallbackSource(config))
            }
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────

    override val layoutResId: Int get() = when (layoutVariant) {
        // Variant 4 maps to the layout named fullscreen variant 2, and any unknown variant falls
        // back to the first fullscreen layout.
        1 -> Layouts.remove_ads_fullscreen_variant_1
        2 -> Layouts.remove_ads_popup_variant_2
        3 -> Layouts.remove_ads_popup_variant_3
        4 -> Layouts.remove_ads_fullscreen_variant_2
        else -> Layouts.remove_ads_fullscreen_variant_1
    }

    /**
     * The mode is chosen only by whether "arg_config_key" is present, the same test used in
     * onCreate, onViewCreated and prepareLayoutVariant.
     */
    override fun loadVariantConfig(): VariantConfig? {
        val isDiscountedMode = arguments?.getString(
            "arg_config_key"
        ) != null

        if (isDiscountedMode) {
            // Config-key mode: build config from the view model state
            val state = viewModel.uiState.value
            // Blank strings from the state become null, so each bind method uses its resource
            // defaults instead of showing empty text.
            val variant = state.layoutVariant
            return VariantConfig(
                layoutVariant  = variant,
                headlineText   = state.headline.takeIf { it.isNotBlank() },
                bodyText       = state.body.takeIf { it.isNotBlank() },
                ctaButtonText  = state.ctaText.takeIf { it.isNotBlank() },
            )
        }

        // Otherwise resolve from the banner config key
        val bannerConfigKey = arguments?.getString("arg_banner_config_key")
        // The banner config key may be null here when the dialog was created without one.
        return RemoveAdsConfigResolver.resolveVariantConfig(bannerConfigKey)
    }

    /**
     * Resolves the dialog variant. In config-key mode a fullscreen variant is first offered to
     * the SDK's paywall gateway; if that shows a paywall, this dialog is dismissed.
     */
    override fun prepareLayoutVariant() {
        // In banner-config mode this whole block is skipped, and only the fullscreen theme check
        // below applies to the current layoutVariant.
        val configKey = arguments?.getString("arg_config_key")
        if (configKey != null) {
            val fullScreen = viewModel.uiState.value.isFullScreen
            // A missing config counts as variant 1. The state's fullscreen flag picks whether
            // PresentationVariant maps the number as a fullscreen or a popup variant.
            val variantNumber = config?.layoutVariant ?: 1
            layoutVariant = if (fullScreen) {
                PresentationVariant.forFullscreen(variantNumber).dialogVariant
            } else {
                PresentationVariant.forPopup(variantNumber).dialogVariant
            }
            // The gateway is tried only when the mapped variant is 1 or 4, and only when a host
            // activity and an SDK instance both exist; otherwise paywallShown stays false and the
            // dialog continues as usual.
            if (isFullScreen()) {
                val hostActivity = activity
                var paywallShown = false
                if (hostActivity != null) {
                    val sdk = BelsaRen.getInstanceOrNull()
                    if (sdk != null) {
                        // Reuses this dialog's tag so that any replacement dialog is shown under
                        // the same tag.
                        val dialogTag = tag ?: "remove_ads_banner_experience"
                        paywallShown = sdk.rcGateway.showPaywall(
                            hostActivity,
                            configKey,
                            RcOrigin.STANDALONE,
                            { },
                            {
                                // This callback shows a fresh dialog for the same config key on
                                // the host activity's fragment manager.
                                newInstanceFromBannerConfig(configKey)
                                    .show(hostActivity.supportFragmentManager, dialogTag)
                            },
                        )
                        // When the gateway reports a shown paywall, this dialog is dismissed with
                        // state loss allowed and the return below skips setting the full-screen
                        // style.
                        if (paywallShown) {
                            dismissAllowingStateLoss()
                        }
                    }
                }
                if (paywallShown) {
                    return
                }
            }
        }
        if (isFullScreen()) {
            // Fullscreen variants get the full-screen paywall theme; popups keep the default
            // style.
            setStyle(DialogFragment.STYLE_NORMAL, ExitPopupStyles.Theme_PaywallFullScreenDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val configKey = arguments?.getString("arg_config_key")
        if (configKey != null) {
            // Called before super.onCreate, so any base step during onCreate that reads
            // viewModel.uiState sees the state after this call.
            viewModel.initFromDiscountBanner(configKey)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a config key, initialize from the banner config key (config-key mode is set up in onCreate)
        val configKey = arguments?.getString("arg_config_key")
        if (configKey == null) {
            // Runs after super.onViewCreated. In banner mode the view model is started only now,
            // after loadVariantConfig has already used RemoveAdsConfigResolver.
            viewModel.init(arguments?.getString("arg_banner_config_key"))
        }

        // Observe UI state and apply it to the views
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again on return, so
            // the latest state is applied again after each restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { state ->
                    applyUiState(state, view)
                }
            }
        }
    }

    /** Apply view model UI state to the view elements. */
    private fun applyUiState(
        state: RemoveAdsPopupUiState,
        view: View,
    ) {
        // ── Terminal: no-offer ──────────────────────────────────────────
        val noOfferPlan = state.noOfferPlanId
        // Once a no-offer plan is present, every later emission returns here without binding
        // content, prices or the CTA.
        if (noOfferPlan != null) {
            // Repeated emissions, including those after a lifecycle restart, still deliver the
            // no-offer result and dismiss only once.
            if (!ctaHandled) {
                ctaHandled = true
                deliverResult(PurchaseEvent.NoOffer(noOfferPlan), true)
                dismissAllowingStateLoss()
            }
            return
        }

        // ── Content ─────────────────────────────────────────────────────
        when (layoutVariant) {
            // Same splitting rules as bindLayoutVariant, but fed from the live state, so later
            // emissions overwrite what was bound from the config.
            1 ->
                bindFullscreenHeadline(view, state.headline.takeIf { it.isNotBlank() }, state.body.takeIf { it.isNotBlank() })
            2 ->
                bindPopupV2Titles(view, state.headline.takeIf { it.isNotBlank() }, state.body.takeIf { it.isNotBlank() })
            3 ->
                bindPopupV3Headline(view, state.headline.takeIf { it.isNotBlank() }, state.body.takeIf { it.isNotBlank() })
            4 -> {
                setTextOrHtml(
                    view.findViewById(PaywallIds.tvHeadlineLine1),
                    state.headline.takeIf { it.isNotBlank() },
                    getString(PaywallStrings.remove_ads_fullscreen_headline),
                )
                setTextOrHtml(
                    view.findViewById(PaywallIds.tvSubtitle),
                    state.body.takeIf { it.isNotBlank() },
                    getString(PaywallStrings.remove_ads_fullscreen_subtitle),
                )
            }
        }

        // ── CTA text ───────────────────────────────────────────────────
        val ctaTextValue: String? = state.ctaText.takeIf { it.isNotBlank() }
        // A blank CTA text from the state falls back to the fullscreen CTA string, for every
        // variant.
        val resolvedCta: String = ctaTextValue
            ?: getString(PaywallStrings.remove_ads_fullscreen_cta)
        view.findViewById<AppCompatTextView>(PaywallIds.claimOfferBtn)?.text = resolvedCta

        // ── Price bindings for fullscreen variants ─────────────────────
        if (isFullScreen()) {
            val tvPrice = view.findViewById<TextView>(PaywallIds.tv_discounted_price)
            val tvOldPrice = view.findViewById<TextView>(PaywallIds.tv_old_price)
            val tvSaveBadge = view.findViewById<TextView>(PaywallIds.tvSaveBadge)
            val priceRaw: String? = state.currentPrice?.toString()?.trim()

            // A missing or blank current price shows the pending text and hides both the old price
            // and the save badge.
            if (priceRaw.isNullOrEmpty()) {
                tvPrice?.text = getString(PaywallStrings.remove_ads_fullscreen_price_pending)
                tvOldPrice?.isVisible = false
                tvSaveBadge?.isVisible = false
            } else {
                tvPrice?.text = priceRaw
                // In fullscreen the badge and the old price are independent: each shows when its
                // own value is present.
                val percent = state.discountPercent
                if (percent != null) {
                    tvSaveBadge?.isVisible = true
                    tvSaveBadge?.text =
                        getString(PaywallStrings.save_dynamic, PlanPricing.formatDiscountPercentNumber(percent))
                } else {
                    tvSaveBadge?.isVisible = false
                }
                val oldRaw = state.comparePrice?.toString()?.trim()
                if (!oldRaw.isNullOrEmpty()) {
                    tvOldPrice?.isVisible = true
                    tvOldPrice?.text = getString(PaywallStrings.remove_ads_fullscreen_old_price_fmt, oldRaw)
                    // Adds the strike-through bit to the existing paint flags.
                    tvOldPrice?.paintFlags =
                        tvOldPrice?.paintFlags?.or(Paint.STRIKE_THRU_TEXT_FLAG) ?: 0
                } else {
                    tvOldPrice?.isVisible = false
                    // Clears only the strike-through bit, so a view struck by an earlier state is
                    // reset and its other paint flags are kept.
                    tvOldPrice?.paintFlags =
                        tvOldPrice?.paintFlags?.and(Paint.STRIKE_THRU_TEXT_FLAG.inv()) ?: 0
                }
            }
        } else if (layoutVariant == 2 || layoutVariant == 3) {
            // ── Price bindings for popup variants 2 & 3 ────────────────
            val tvCurrency = view.findViewById<TextView>(PaywallIds.tvCurrency)
            val tvPriceAmount = view.findViewById<TextView>(PaywallIds.tvPrice)
            val tvDuration = view.findViewById<TextView>(PaywallIds.tvDuration)
            val tvOldPrice = view.findViewById<TextView>(PaywallIds.tvOldPrice)
            val tvDiscountBadge = view.findViewById<TextView>(PaywallIds.tvDiscountBadge)

            // Unlike the fullscreen branch, a missing price becomes an empty string and the price
            // views are cleared instead of showing a pending text.
            val priceRaw2: String = state.currentPrice?.toString()?.trim().orEmpty()
            if (priceRaw2.isEmpty()) {
                tvCurrency?.isVisible = false
                tvPriceAmount?.text = ""
                tvDuration?.text = ""
                tvOldPrice?.isVisible = false
                tvDiscountBadge?.isVisible = false
            } else {
                // The currency view is hidden in both branches; the price string itself is shown
                // whole.
                tvCurrency?.isVisible = false
                // The whole price string is bolded, from index 0 to its length.
                tvPriceAmount?.text = SpannableString(priceRaw2).apply {
                    setSpan(StyleSpan(Typeface.BOLD), 0, priceRaw2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvDuration?.text = getString(PaywallStrings.remove_ads_popup_v2_price_suffix)

                val oldRaw2: String? = state.comparePrice?.toString()?.trim()
                val percent2 = state.discountPercent

                // In the popups the old price and the discount badge show only together, when both
                // the compare price and the percent exist. The old price is shown raw, without the
                // fullscreen format string.
                if (oldRaw2 != null && percent2 != null) {
                    tvOldPrice?.isVisible = true
                    tvOldPrice?.text = oldRaw2
                    tvOldPrice?.paintFlags =
                        tvOldPrice?.paintFlags?.or(Paint.STRIKE_THRU_TEXT_FLAG) ?: 0

                    tvDiscountBadge?.isVisible = true
                    tvDiscountBadge?.text =
                        getString(PaywallStrings.save_dynamic, PlanPricing.formatDiscountPercentNumber(percent2))
                } else {
                    tvOldPrice?.isVisible = false
                    tvDiscountBadge?.isVisible = false
                }
            }
        }

        val ctaButton = view.findViewById<AppCompatTextView>(PaywallIds.claimOfferBtn)
        // The click action captures the state of this emission, so a later emission rebinds the
        // button with its own state; a state with isCtaEnabled false disables the button.
        if (state.isCtaEnabled) enableCta(ctaButton) { performPurchase(state) } else disableCta(ctaButton)
    }

    /**
     * Builds the call for kind 11 from this dialog and the captured state, then invokes it at
     * once.
     */
    private fun performPurchase(
        state: RemoveAdsPopupUiState,
    ) {
        // Buys the state's plan through the activity's billing view model (w2_2 kind 11).
        w2_2(11, this, state).invoke()
    }
}
