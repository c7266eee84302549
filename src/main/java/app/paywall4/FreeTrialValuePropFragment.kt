/*
 * Builds a single-plan free-trial paywall screen. onSetupPaywall styles the hero, badge and
 * call-to-action from the premium palette, fills the subtitle and compare rows from the variant
 * config, and wires the click handlers. It then collects the subscription list and keeps
 * selectedProductId in step with the view model's resolution. The matching product goes to
 * bindScreenFromProduct, which sets the headline, the CTA text and the billing line.
 * animationPlayed and lastTrialPriceText outlive single setup calls, so the row entrance starts at
 * most once per instance and the price line fades in first, then crossfades only when its text
 * changes.
 */
package app.paywall4

import android.app.Application
import app.belsaren.wiring.KoinViewModelFactory
import app.paywall3.KoinLocator
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.launch
import app.analytics.resolveMarketingLine
import app.analytics.PlanPricing
import app.analytics.SinglePlanCompareRowResolver
import app.analytics.applyStatusBarInsetsToPadding
import app.analytics.gone
import app.banner.SinglePlanTrialViewModel
import app.paywall.SubscriptionResolver
import app.paywall.ui.DarkModeUtils
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.paywall.ui.crossfadePaywallText
import app.paywall.ui.fadeInPaywallView
import app.paywall.ui.preparePaywallStaggerEntrance
import paywall2.StaggeredEntranceTask
import paywall3.PaywallSurface
import app.paywall5.PaywallFragment
import app.paywall5.loadSinglePlanRowIcon
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.resources.PaywallStrings
import app.ui.binding.SinglePlanCompareRowBinding
import app.ui.binding.SinglePlanFreeTrialBinding
import app.ui.palette.PremiumSurfaceStyler
import obraro.liveearthcam.livestreetview.R

/**
 * Single-plan free-trial value prop.
 * ViewBinding: [SinglePlanFreeTrialBinding]. Dynamic: [SinglePlanTrialViewModel], [SinglePlanCompareRowResolver].
 */
class FreeTrialValuePropFragment : PaywallFragment<SinglePlanFreeTrialBinding>() {

    /**
     * Created through the Koin-backed factory, so the view model's dependencies come from the
     * container returned by KoinLocator.
     */
    private val viewModel: SinglePlanTrialViewModel by viewModels { KoinViewModelFactory(KoinLocator.getKoin()) }

    private var paywallConfig: PaywallScreenConfig? = null
    /**
     * The billing line last shown. While it is null the price row has never been shown, which
     * selects a fade-in rather than a crossfade.
     */
    private var lastTrialPriceText: String? = null
    /**
     * Set once the compare-row entrance has started, so a later onSetupPaywall on the same
     * instance does not replay it.
     */
    private var animationPlayed = false

    companion object {
        fun newInstance(surface: PaywallSurface) =
            FreeTrialValuePropFragment().apply {
                // Stores the enum name under arg_surface in the arguments bundle, which the
                // framework keeps across fragment recreation.
                arguments = Bundle().apply { putString("arg_surface", surface.name) }
            }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SinglePlanFreeTrialBinding.inflate(inflater, container, false)

    override fun onSetupPaywall(
        sdk: BelsaRen,
        paywallConfig: PaywallScreenConfig?,
        config: VariantConfig?
    ) {
        val hostCtx = context
        // With no context attached, the dark-mode branch is taken: the static surface drawable
        // becomes the background and the ambient view is hidden.
        if (hostCtx == null || DarkModeUtils.isDarkMode(hostCtx)) {
            binding.rootView.setBackgroundResource(DrawableIds.free_trial_value_prop_surface)
            binding.ambientView.gone()
        } else {
            binding.ambientView.animateToColor(sdk.iapTheme.primaryColor, sdk.iapTheme.primaryColor)
        }
        val premiumPalette = PremiumSurfaceStyler.palette()
        val res = resources
        val onPrimary = ColorStateList.valueOf(premiumPalette.onPrimary)
        binding.ivHeroBadgeFill.imageTintList = ColorStateList.valueOf(premiumPalette.primary)
        // The corner radius comes from a dimension resource, which gives the badge container's
        // rectangle rounded ends.
        val pillRadius = res.getDimension(R.dimen._61sdp)
        binding.proBadgeContainer.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = pillRadius
            setColor(premiumPalette.primary)
        }
        binding.ivProCrown.imageTintList = onPrimary
        binding.tvProBadge.setTextColor(premiumPalette.onPrimary)
        PremiumSurfaceStyler.applyPrimaryCtaPill(binding.ctaContainer, res)
        binding.btnStartFreeTrial.setTextColor(premiumPalette.onPrimary)
        binding.ivCtaArrow.imageTintList = onPrimary

        val closeButton = binding.btnClose
        showCloseButtonAfterDelay(closeButton, paywallConfig?.xButtonDelaySec)

        // Blank or missing body text hides the subtitle instead of showing an empty line.
        val subtitle = config?.bodyText?.takeIf { it.isNotBlank() }
        if (subtitle != null) {
            binding.tvHeaderSubtitle.text = subtitle
            binding.tvHeaderSubtitle.isVisible = true
        } else {
            binding.tvHeaderSubtitle.isVisible = false
        }

        // Sets the button text only when pickCtaButtonText returns non-null; bindScreenFromProduct
        // later overwrites it once a product is known.
        pickCtaButtonText(paywallConfig, config)?.let { binding.btnStartFreeTrial.text = it }

        this.paywallConfig = paywallConfig
        // Resolves with an empty list so a product id comes from the paywall config before any
        // subscriptions load; an id that is already set is kept.
        if (selectedProductId == null) {
            selectedProductId = viewModel.resolve(paywallConfig, emptyList()).productId
        }

        binding.btnStartFreeTrial.setOnClickListener {
            // If no id was chosen earlier, re-resolves against latestSubs at click time before
            // delegating to the shared click listener.
            if (selectedProductId == null) selectedProductId = viewModel.resolve(paywallConfig, latestSubs).productId
            PaywallClickListener(this, 0).onClick(it)
        }
        binding.tvPrivacyPolicy.setOnClickListener {
            openPrivacyPolicy(sdk)
        }
        binding.tvTerms.setOnClickListener {
            openTermsOfUse(sdk)
        }
        binding.tvSubscriptionDetails.setOnClickListener(PaywallClickListener(this, 1))

        val compareRowsContainer = binding.compareRowsContainer
        // Clears the rows from a previous setup so repeated calls do not duplicate them.
        compareRowsContainer.removeAllViews()
        val inflater = layoutInflater
        val accentTint = ColorStateList.valueOf(PremiumSurfaceStyler.palette().primary)
        // Benefit icons get the palette's primary tint only when the SDK config enables it;
        // otherwise a null tint is passed.
        val cfgAccentTint = if (sdk.paywallConfig.tintBenefitIcons) accentTint else null
        SinglePlanCompareRowResolver
            .resolve(requireContext().applicationContext as Application, config, sdk.paywallConfig)
            .forEach { row ->
                val rowBinding = SinglePlanCompareRowBinding.inflate(inflater, compareRowsContainer, false)
                rowBinding.tvBenefitTitle.text = row.title
                rowBinding.ivBenefitIcon.loadSinglePlanRowIcon(
                    fragment = this,
                    url = row.iconUrl,
                    iconResId = row.builderIconRes,
                    fallbackResId = row.fallbackIconRes,
                    tintList = cfgAccentTint
                )
                // The free column shows a check for free benefits and a lock for the rest; the pro
                // column always shows a check.
                rowBinding.ivFreeCell.setImageResource(
                    if (row.isFree) DrawableIds.ic_single_plan_cell_check else DrawableIds.ic_single_plan_cell_lock
                )
                rowBinding.ivProCell.setImageResource(DrawableIds.ic_single_plan_cell_check)
                compareRowsContainer.addView(rowBinding.root)
            }

        // Rows are offset before the stagger task runs, and the task is posted to the container's
        // queue so it runs after this setup returns.
        if (!animationPlayed && requireContext().arePaywallLayoutAnimationsEnabled()) {
            animationPlayed = true
            val rows = (0 until compareRowsContainer.childCount).map { compareRowsContainer.getChildAt(it) }
            if (rows.isNotEmpty()) {
                val offset = res.getDimension(R.dimen._10sdp)
                rows.forEach { it.preparePaywallStaggerEntrance(offset) }
                compareRowsContainer.post(StaggeredEntranceTask(rows))
            }
        }

        // Stays hidden until a product arrives and yields a non-blank billing line.
        binding.tvTrialThenPrice.isVisible = false
        viewLifecycleOwner.lifecycleScope.launch {
            subscriptionViewModel().subscriptionInfoList.collect { result ->
                if (!isAdded || _binding == null) return@collect
                // Emissions that resolve to a null list are skipped; the resolver also receives
                // latestSubs.
                val list = SubscriptionResolver.resolveList(result, latestSubs) ?: return@collect
                updateSubscriptions(list)
                // Re-resolves against the real list so an id guessed from config alone can be
                // replaced; a null result keeps the current id.
                val resolved = viewModel.resolve(this@FreeTrialValuePropFragment.paywallConfig, list).productId
                if (resolved != null && resolved != selectedProductId) {
                    selectedProductId = resolved
                }
                val pid = selectedProductId ?: return@collect
                // If the selected id is not in the list, nothing is rebound for this emission.
                val product = list.firstOrNull { it.productId == pid } ?: return@collect
                bindScreenFromProduct(sdk, config, product)
            }
        }
    }

    private fun bindScreenFromProduct(
        sdk: BelsaRen,
        config: VariantConfig?,
        info: SubscriptionInfo
    ) {
        // hasFreeTrial is passed as the primary flag alongside the remote headline and two
        // fallback strings.
        binding.tvHeaderTitle.text = resolveMarketingLine(
            primary = info.hasFreeTrial,
            remote = config?.headlineText,
            context = requireContext(),
            primaryResId = PaywallStrings.single_plan_headline_fallback,
            secondaryResId = PaywallStrings.unlock_premium_feature
        )
        binding.btnStartFreeTrial.text = buildCtaText(info.hasFreeTrial)
        // The trailing period is stripped, so a summary that ends in "." is shown without it.
        val period = PlanPricing.periodLabelForProduct(info.productId, latestSubs, resources)
        val billingLine = PlanPricing
            .billingSummaryLine(info, period, resources)
            .trimEnd('.')
        if (billingLine.isNotBlank()) {
            binding.tvTrialThenPrice.apply {
                isVisible = true
                // For example, the first emission (null) sets the text and fades in over 200 ms, a
                // later emission with a different line crossfades, and an identical line is set
                // without animation.
                val animate = lastTrialPriceText != null && lastTrialPriceText != billingLine
                when {
                    lastTrialPriceText == null -> {
                        binding.tvTrialThenPrice.text = billingLine
                        fadeInPaywallView(durationMs = 200L)
                    }
                    animate -> crossfadePaywallText(billingLine)
                    else -> binding.tvTrialThenPrice.text = billingLine
                }
            }
            lastTrialPriceText = billingLine
        } else binding.tvTrialThenPrice.isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Status bar insets go into the ambient view's padding after the base class has created
        // the view.
        binding.ambientView.applyStatusBarInsetsToPadding()
    }
}
