/*
 * Builds a subscription paywall screen: app name, headline, a two-column benefits grid, plan
 * cards, price lines and legal and restore links. onSetupPaywall fills the fixed content, wires
 * the buttons, shows skeleton plan cards, and then starts observing plan cards with two callbacks.
 * onPlanCardsResolved clears the skeletons and renders through onPlansAvailable.
 * handlePlanListUnavailable keeps the placeholders and, after a delay, shows a notice.
 * skeletonShowing and unavailableJob are shared by these paths, and the remembered price texts
 * decide whether a change fades in, crossfades or is simply set.
 */
package app.paywall7

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.postDelayed
import androidx.lifecycle.lifecycleScope
import app.paywall5.BenefitLayouts
import app.paywall5.PaywallFragment
import app.paywall.ui.PlanCardRenderer2 as PlanCardRenderer
import app.paywall.ui.PlanCardsRenderConfig
import app.paywall.ui.PlanCardsRenderRefs
import app.paywall.ui.SkeletonLoader
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.paywall.ui.crossfadePaywallText
import app.paywall.ui.fadeInPaywallView
import app.paywall.ui.playPaywallStaggerReveal
import app.paywall.ui.preparePaywallStaggerEntrance
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import app.ui.binding.BenefitsValuePropBinding
import app.analytics.BenefitResolver
import app.analytics.PlanPricing
import app.analytics.applyStatusBarInsetsToPadding
import app.resources.BelsaRen
import inapp.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import paywall3.PaywallSurface
import app.paywall.PlanKind
import app.paywall.PlanResolver
import app.paywall6.PlanUiModel
import app.ui.palette.PremiumSurfaceStyler
import app.ui.palette.ThemePalette

class DefaultCardStyle : PaywallFragment<BenefitsValuePropBinding>() {

    /**
     * True from showSkeletons until onPlanCardsResolved clears the placeholders; it stops
     * skeletons being inflated twice and lets the delayed notice see whether placeholders are
     * still up.
     */
    internal var skeletonShowing = false
    /**
     * At most one pending unavailable-notice job; it is cancelled when plans arrive or the paywall
     * is destroyed.
     */
    private var unavailableJob: Job? = null
    private var firstRender = false
    /**
     * Set by the first non-empty plan list, so the card entrance animation plays once rather than
     * on every re-render.
     */
    private var hasShownPlans = false
    /**
     * Keeps the benefits stagger from replaying if onSetupPaywall runs again on the same instance.
     */
    private var staggerEntranceStarted = false
    /**
     * Null until a non-blank summary has been shown, so the first text fades in and later changes
     * crossfade.
     */
    private var lastTrialThenPriceText: String? = null
    private var lastAutoRenewableText: String? = null

    /**
     * Only gives haptic feedback on the view it receives; onPlansAvailable passes the packages
     * section.
     */
    private val planSelectionHandler: (View) -> Unit = { card ->
        card.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    companion object {
        fun newInstance(surface: PaywallSurface): DefaultCardStyle =
            DefaultCardStyle().apply {
                // The surface is stored by its enum name under "arg_surface".
                arguments = Bundle().apply { putString("arg_surface", surface.name) }
            }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BenefitsValuePropBinding {
        return BenefitsValuePropBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.applyStatusBarInsetsToPadding()
    }

    override fun onSetupPaywall(
        sdk: BelsaRen,
        screenConfig: PaywallScreenConfig?,
        variant: VariantConfig?,
    ) {
        val packageManager = requireContext().packageManager
        val appName = requireContext().applicationInfo.loadLabel(packageManager).toString()
        binding.tvAppName.text = appName

        val defaultTitle = variant?.headlineText?.toString()?.trim().orEmpty()
        val defaultSubtitle = variant?.bodyText?.toString()?.trim().orEmpty()
        // Falls back from headline to body text to the unlock_pro string; a headline of only
        // spaces trims to empty, so the body text is used.
        binding.tvHeaderTitle.text = defaultTitle.takeIf { it.isNotEmpty() }
            ?: defaultSubtitle.takeIf { it.isNotEmpty() }
            ?: getString(R.string.unlock_pro)

        showCloseButtonAfterDelay(binding.btnClose, screenConfig?.xButtonDelaySec)

        // The button text is replaced only when a non-null text comes back; otherwise the layout's
        // text stays.
        pickCtaButtonText(screenConfig, variant)?.let { binding.btnStartTrial.text = it }

        val defaultProductId = PlanResolver.resolveDefaultSelectedProductIdForSurface(
            surface,
            sdk.config
        )
        // A selection that already exists is kept; the resolved default applies only when nothing
        // is selected.
        if (selectedProductId == null) {
            setSelectedProductId(defaultProductId)
        }

        binding.btnStartTrial.setOnClickListener(app.paywall4.DispatchingClickListener(7, this, defaultProductId))

        binding.tvPrivacyPolicy.setOnClickListener {
            openPrivacyPolicy(sdk)
        }
        binding.tvTerms.setOnClickListener {
            openTermsOfUse(sdk)
        }

        binding.tvCancel.setOnClickListener { restorePurchases() }

        val container = binding.benefitsGridContainer
        val entries = BenefitResolver.resolve(resources, variant, sdk.paywallConfig)
        val spacePx = resources.getDimensionPixelSize(R.dimen.gap_16)

        BenefitLayouts.populateTwoColumnGrid(
            this,
            layoutInflater,
            container,
            entries,
            spacePx,
            resources,
            ThemePalette(sdk.iapTheme)
        )

        // Children are first offset by 10dp (20px at density 2.0), then revealed after a layout
        // pass at 55ms steps: child 0 at 0ms, child 3 at 165ms.
        if (!staggerEntranceStarted && requireContext().arePaywallLayoutAnimationsEnabled()) {
            staggerEntranceStarted = true
            val children = (0 until container.childCount).map { container.getChildAt(it) }
            if (children.isNotEmpty()) {
                val slideDp = 10f * resources.displayMetrics.density
                children.forEach { it.preparePaywallStaggerEntrance(slideDp) }
                container.post {
                    children.forEachIndexed { index, child ->
                        child.postDelayed(index * 55L) {
                            playPaywallStaggerReveal(child, slideDp)
                        }
                    }
                }
            }
        }

        // Placeholders go up before observation starts, so the plan area is filled until the first
        // callback.
        showSkeletons()

        // Tied to the view lifecycle, so the observation stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            observePlanCards(::onPlanCardsResolved, ::handlePlanListUnavailable)
        }

        PremiumSurfaceStyler.applyPrimaryCtaPill(binding.btnStartTrial, resources)
    }

    /**
     * Acts only while no subscriptions are known, so a failure after plans have loaded changes
     * nothing. Repeated calls while the job is active do not restart the 1.8s timer.
     */
    private fun handlePlanListUnavailable() {
        if (latestSubs.isEmpty()) {
            showSkeletons()
            val job = unavailableJob
            if (job == null || !job.isActive) {
                // Swap the skeletons for a notice if no plans have arrived after a short wait.
                unavailableJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(1_800)
                    // If the view is gone or plans arrived during the wait, the notice is skipped.
                    // The skeleton views remain with their shimmer stopped, and skeletonShowing
                    // stays true so a later resolve still clears them.
                    if (_binding == null || !skeletonShowing) return@launch
                    SkeletonLoader.stopShimmer(binding.packagesSection)
                    binding.tvChoosePlan.visibility = View.VISIBLE
                    binding.tvChoosePlan.text = getString(R.string.plans_temporarily_unavailable)
                }
            }
        }
    }

    private fun onPlanCardsResolved(plans: List<PlanUiModel>) {
        // Cancelled first so a pending notice cannot overwrite the choose-plan header set below.
        unavailableJob?.cancel()
        unavailableJob = null
        // Undoes showSkeletons: the header text may hold the unavailable notice, and the CTA was
        // dimmed to 0.6.
        if (skeletonShowing) {
            skeletonShowing = false
            SkeletonLoader.clear(binding.packagesSection)
            binding.tvChoosePlan.text = getString(R.string.choose_your_plan)
            binding.btnStartTrial.alpha = 1f
        }
        onPlansAvailable(plans)
    }

    internal fun onPlansAvailable(plans: List<PlanUiModel>) {
        // An empty list does not use up the animation. For example, [] then [a, b] animates the
        // second call, while later re-renders after a tap pass false.
        val shouldAnimateEntrance = plans.isNotEmpty() && !hasShownPlans
        if (plans.isNotEmpty()) hasShownPlans = true

        // Kept in the same order as the rendered cards.
        productIds = plans.map { it.productId }
        PlanCardRenderer.render(
            PlanCardsRenderRefs(
                packagesScroll = binding.packagesScroll,
                packagesSection = binding.packagesSection,
                inflater = layoutInflater,
                resources = resources,
                lifecycleOwner = viewLifecycleOwner,
                widthFallbackView = binding.root,
                verticalRevealParent = binding.contentScroll,
            ),
            plans,
            selectedProductId,
            PlanCardsRenderConfig(
                isHorizontal = screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true),
                selectedBg = R.drawable.bg_freetrial_media_card_selected,
                unselectedBg = R.drawable.bg_media_trial_card,
                animateCardEntrance = shouldAnimateEntrance,
            ),
            firstRender,
            onPeekScheduled = {},
            onPlanSelected = { plan ->
                // A tapped card becomes the selection (with a haptic tick); the cards are drawn
                // again to show it and the price texts follow it.
                planSelectionHandler(binding.packagesSection)
                setSelectedProductId(plan.productId)
                onPlansAvailable(plans)
                updatePriceTexts()
            },
        )
    }

    override fun onPaywallDestroy() {
        // Stops a pending notice from touching the binding after teardown.
        unavailableJob?.cancel()
        unavailableJob = null
    }

    private fun showSkeletons() {
        // Returns early when the view is gone or placeholders are already shown, so repeated calls
        // never stack skeletons.
        if (_binding == null || skeletonShowing) return
        skeletonShowing = true

        val inflater = layoutInflater
        val container = binding.packagesSection
        val scrollView = binding.packagesScroll
        val root = binding.root
        val horizontal = screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true)
        SkeletonLoader.showPlanCardSkeletons(inflater, container, scrollView, root, horizontal)
        // The price summary is hidden while loading; updatePriceTexts shows it again when a
        // summary is non-blank.
        binding.tvTrialThenPrice.visibility = View.GONE

        binding.btnStartTrial.alpha = 0.6f
    }

    /**
     * Does nothing unless a product is selected and that id is present in latestSubs.
     */
    internal fun updatePriceTexts() {
        val id = selectedProductId ?: return
        val selected = latestSubs.firstOrNull { it.productId == id } ?: return

        val periodLabel = PlanPricing.periodLabelForProduct(id, latestSubs, resources)
        val priceSummary = PlanPricing.billingSummaryLine(selected, periodLabel, resources)
        // A blank summary hides the line and resets the remembered text, so the next non-blank
        // summary fades in instead of crossfading.
        binding.tvTrialThenPrice.visibility =
            if (priceSummary.isNotBlank()) View.VISIBLE else View.GONE
        if (priceSummary.isBlank()) {
            lastTrialThenPriceText = null
        } else if (lastTrialThenPriceText == null) {
            binding.tvTrialThenPrice.text = priceSummary
            binding.tvTrialThenPrice.fadeInPaywallView(200)
            lastTrialThenPriceText = priceSummary
        } else if (lastTrialThenPriceText != priceSummary) {
            binding.tvTrialThenPrice.crossfadePaywallText(priceSummary)
            lastTrialThenPriceText = priceSummary
        } else {
            binding.tvTrialThenPrice.text = priceSummary
        }

        // Any plan kind other than weekly, monthly or annual falls back to the yearly wording.
        val autoRenewableText = when (PlanPricing.resolvePlanKindForDisplay(id, latestSubs)) {
            PlanKind.WEEKLY -> getString(R.string.auto_renewable_billed_weekly)
            PlanKind.MONTHLY -> getString(R.string.auto_renewable_billed_monthly)
            PlanKind.ANNUAL -> getString(R.string.auto_renewable_billed_yearly)
            else -> getString(R.string.auto_renewable_billed_yearly)
        }
        // Same three-way choice as the summary, but with no blank case, so the text is set on
        // every call.
        if (lastAutoRenewableText == null) {
            binding.tvAutoRenewable.text = autoRenewableText
            binding.tvAutoRenewable.fadeInPaywallView(200)
            lastAutoRenewableText = autoRenewableText
        } else if (lastAutoRenewableText != autoRenewableText) {
            binding.tvAutoRenewable.crossfadePaywallText(autoRenewableText)
            lastAutoRenewableText = autoRenewableText
        } else {
            binding.tvAutoRenewable.text = autoRenewableText
        }

        // The CTA wording follows whether the selected plan has a free trial.
        binding.btnStartTrial.text = buildCtaText(selected.hasFreeTrial)
    }
}
