/*
 * Builds a multi-plan paywall screen with a plan picker and a benefit compare table.
 * onSetupPaywall styles the surface, sets the header and CTA text from the variant config, and
 * inflates one compare row per resolved benefit, with an optional staggered entrance. It then
 * collects the subscription list. Each emission goes to updateSubscriptions, the config is
 * resolved again against latestSubs, the plan cards are rendered, and the headline and trial
 * summary are refreshed. Tapping a card changes selectedProductId, redraws the cards and
 * recomputes the summary.
 */
package app.paywall4

import app.paywall.SubscriptionResolver
import android.app.Application
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.resolveMarketingLine
import app.analytics.PlanPricing
import app.analytics.SinglePlanCompareRowResolver
import app.banner.PaywallPricingViewModel
import app.paywall.ui.DarkModeUtils
import app.paywall.ui.PlanCardRenderer
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.paywall.ui.crossfadePaywallText
import app.paywall.ui.fadeInPaywallView
import app.paywall.ui.preparePaywallStaggerEntrance
import app.paywall5.PaywallFragment
import app.paywall5.loadSinglePlanRowIcon
import app.paywall6.PlanUiModel
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.resources.PaywallStrings as StringIds
import app.ui.binding.CompareRowMultiPlanBinding
import app.ui.binding.MultiPlanCompareBinding
import app.ui.palette.PremiumSurfaceStyler
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import paywall2.StaggeredEntranceTask
import paywall3.PaywallSurface

/**
 * Multi-plan paywall with a plan picker and compare table.
 */
class MultiPlanPaywallFragment : PaywallFragment<MultiPlanCompareBinding>() {

    /**
     * Kept so onPlanCardsResolved, which also runs from card taps, can read the plan order without
     * the setup arguments.
     */
    private var screenConfig: PaywallScreenConfig? = null

    /**
     * Scoped to this fragment and built through a DI-backed factory. resolve turns a screen config
     * plus a product list into a default selection and the visible plan entries.
     */
    internal val multiPlanCompareViewModel: PaywallPricingViewModel by viewModels {
        app.belsaren.wiring.KoinViewModelFactory(app.paywall3.KoinLocator.getKoin())
    }

    /**
     * Stops the entrance animation from replaying if setup runs again on the same fragment
     * instance.
     */
    private var animationPlayed = false
    /**
     * Null until the first summary is shown. It decides whether updateTrialSummary fades in,
     * crossfades or just sets the text.
     */
    private var lastTrialPrice: String? = null

    override fun onSetupPaywall(
        sdk: BelsaRen,
        paywallScreenConfig: PaywallScreenConfig?,
        variantConfig: VariantConfig?
    ) {
        val ctx = context
        // The variant background is applied only when there is no context or dark mode is on.
        // Otherwise the layout's own background stays.
        if (ctx == null || DarkModeUtils.isDarkMode(ctx)) {
            binding.rootView.setBackgroundResource(DrawableIds.bg_multi_plan_variant)
        }
        val p = PremiumSurfaceStyler.palette()
        val cs = ColorStateList.valueOf(p.onPrimary)
        binding.ivHeroBadgeFill.imageTintList = ColorStateList.valueOf(p.primary)
        resources.getDimension(R.dimen._61sdp)
        PremiumSurfaceStyler.applyPrimaryCtaPill(binding.ctaContainer, resources)
        binding.btnStartFreeTrial.setTextColor(p.onPrimary)
        binding.ivCtaArrow.imageTintList = cs

        showCloseButtonAfterDelay(binding.btnClose, paywallScreenConfig?.xButtonDelaySec)

        // A labelled return leaves once non-blank body text is shown. Null or blank text such as "
        // " falls through and hides the subtitle. Here 0 is VISIBLE and 8 is GONE.
        run {
            val textAudio = variantConfig?.bodyText
            if (textAudio != null) {
                val text = textAudio.takeIf { text -> !text.isBlank() }
                if (text != null) {
                    binding.tvHeaderSubtitle.text = text
                    binding.tvHeaderSubtitle.setVisibility(0)
                    return@run
                }
            }
            binding.tvHeaderSubtitle.setVisibility(8)
        }
        // The CTA text is replaced only when a choice comes back. Later, updateTrialSummary
        // rebuilds it per selected product.
        PaywallFragment.pickCtaButtonText(paywallScreenConfig, variantConfig)?.let { buttonText ->
            binding.btnStartFreeTrial.text = buttonText
        }
        screenConfig = paywallScreenConfig
        // Resolving with an empty product list only supplies the default selection. A selection
        // that already exists is kept.
        val popup = multiPlanCompareViewModel.resolve(paywallScreenConfig, emptyList())
        if (selectedProductId() == null) {
            setSelectedProductId(popup.defaultSelectedProductId)
        }
        binding.btnStartFreeTrial.setOnClickListener(PaywallClickListener4(this, 0))
        binding.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(sdk) }
        binding.tvTerms.setOnClickListener { openTermsOfUse(sdk) }
        binding.tvSubscriptionDetails.setOnClickListener(PaywallClickListener4(this, 1))

        val container = binding.compareRowsContainer
        // Cleared first so that running setup again does not duplicate the rows.
        container.removeAllViews()
        val inflater = layoutInflater
        val primaryTint = ColorStateList.valueOf(PremiumSurfaceStyler.palette().primary)
        // Benefit icons get the primary tint only when the config flag is set; otherwise null is
        // passed.
        val totalTint = if (sdk.paywallConfig.tintBenefitIcons) primaryTint else null
        val singlePlanRows = SinglePlanCompareRowResolver.resolve(
            requireContext().applicationContext as Application,
            variantConfig,
            sdk.paywallConfig
        )
        for (row in singlePlanRows) {
            val rowBinding = CompareRowMultiPlanBinding.inflate(inflater, container, false)
            rowBinding.tvBenefitTitle.text = row.title
            val binding = rowBinding.ivBenefitIcon
            binding.loadSinglePlanRowIcon(
                this,
                row.iconUrl,
                row.builderIconRes,
                row.fallbackIconRes,
                totalTint
            )
            // The free column shows a check for free rows and a lock otherwise. The pro column
            // gets a check on every row.
            rowBinding.ivFreeCell.setImageResource(
                if (row.isFree) DrawableIds.ic_free_paid_check_circle else DrawableIds.ic_single_plan_cell_lock
            )
            rowBinding.ivProCell.setImageResource(DrawableIds.ic_free_paid_check_circle)
            container.addView(rowBinding.root)
        }
        if (!animationPlayed && arePaywallLayoutAnimationsEnabled(requireContext())) {
            animationPlayed = true
            // After removeAllViews the container holds only the rows just added, so this snapshot
            // is exactly those rows.
            val postInflationRows = (0 until container.childCount).map(container::getChildAt)
            if (postInflationRows.isNotEmpty()) {
                // This dimension goes into each row's entrance preparation. The stagger task is
                // posted so it runs after the pending layout pass.
                val inflationDuration =
                    resources.getDimension(R.dimen._10sdp)
                val successRows = postInflationRows
                for (view in successRows) {
                    preparePaywallStaggerEntrance(view, inflationDuration)
                }
                container.post(StaggeredEntranceTask(2, successRows))
            }
        }

        // Hidden until updateTrialSummary finds a subscription for the selected product.
        binding.tvTrialThenPrice.setVisibility(View.GONE)
        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each product list billing gives the screen is resolved against the config; the cards
            // are the resolution's plan entries priced from those products.
            subscriptionViewModel().subscriptionInfoList.collect { state ->
                SubscriptionResolver.resolveList(state, latestSubs)?.let { updateSubscriptions(it) }
                val resolution = multiPlanCompareViewModel.resolve(paywallScreenConfig, latestSubs)
                val plans = PlanPricing.buildPlanUiModelsFromConfigIds(resolution.visiblePlanEntries, latestSubs, resources)
                // The view may be torn down between an emission and the UI update. In that case
                // this emission is skipped.
                if (_binding == null) return@collect
                onPlanCardsResolved(plans)
                bindHeaderFromPlans(variantConfig, plans)
                updateTrialSummary()
            }
        }
    }

    /**
     * Picks the marketing line by whether any plan offers a free trial. For example, one trial
     * plan among three counts as true.
     */
    internal fun bindHeaderFromPlans(config: VariantConfig?, plans: List<PlanUiModel>) {
        val anyFreeTrial = plans.any { plan -> plan.hasFreeTrial }
        binding.tvHeaderTitle.text = resolveMarketingLine(
            anyFreeTrial,
            config?.headlineText,
            requireContext(),
            StringIds.single_plan_headline_fallback,
            StringIds.unlock_premium_feature
        )
    }

    /**
     * planOrder is compared with "grid" ignoring case to choose the grid layout, and a null
     * planOrder gives false. On a tap, the selection is stored first and the same plans list is
     * then rendered again, so the new selection is drawn before the summary updates.
     */
    internal fun onPlanCardsResolved(plans: List<PlanUiModel>) {
        val cardSelectedPlanId = screenConfig?.variant?.planOrder
        PlanCardRenderer.render(
            binding.packagesScroll,
            binding.packagesSection,
            layoutInflater,
            resources,
            binding.root,
            cardSelectedPlanId.equals("grid", true),
            plans,
            selectedProductId()
        ) { planId ->
            setSelectedProductId(planId.productId)
            onPlanCardsResolved(plans)
            updateTrialSummary()
        }
    }

    fun updateTrialSummary() {
        // Returns with nothing changed when no product is selected or its subscription is not yet
        // in latestSubs, so the previous text and CTA stay.
        val selectedPlan = selectedProductId() ?: return
        val subscription =
            latestSubs.firstOrNull { sub -> sub.productId == selectedPlan }
                ?: return
        val planLabel = PlanPricing.periodLabelForProduct(selectedPlan, latestSubs, resources)
        // Trailing periods are trimmed, so "then 4.99/month." becomes "then 4.99/month" before the
        // comparison with lastTrialPrice.
        val selectedTitle =
            PlanPricing.billingSummaryLine(subscription, planLabel, resources).trimEnd('.')
        if (selectedTitle.isBlank()) {
            binding.tvTrialThenPrice.visibility = 8
        } else {
            binding.tvTrialThenPrice.visibility = View.VISIBLE
            val previousTrialPrice = lastTrialPrice
            // The first display fades in over 200 ms, changed text crossfades, and identical text
            // is set without animation.
            if (previousTrialPrice == null) {
                binding.tvTrialThenPrice.text = selectedTitle
                binding.tvTrialThenPrice.fadeInPaywallView(200L)
            } else if (previousTrialPrice != selectedTitle) {
                binding.tvTrialThenPrice.crossfadePaywallText(selectedTitle)
            } else {
                binding.tvTrialThenPrice.text = selectedTitle
            }
            lastTrialPrice = selectedTitle
        }
        binding.btnStartFreeTrial.text = buildCtaText(subscription.hasFreeTrial)
    }

    companion object {
        /**
         * The surface is stored by its enum name under "arg_surface".
         */
        fun newInstance(surface: PaywallSurface): MultiPlanPaywallFragment {
            return MultiPlanPaywallFragment().apply {
                arguments = Bundle().apply { putString("arg_surface", surface.name) }
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
    }

    /**
     * Inflated with attachToRoot false, so the fragment's container attaches the view.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MultiPlanCompareBinding {
        return MultiPlanCompareBinding.inflate(inflater, container, false)
    }
}
