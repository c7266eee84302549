/*
 * Builds a trial paywall screen. Setup applies variant headline and CTA text, picks a background
 * by light or dark mode, chooses a default product, wires the links, fills benefit rows with a
 * one-time staggered entrance, shows plan-card skeletons and starts ViewLifecycleCollector in the
 * view lifecycle scope. Plans reach the screen through onPlanCardsResolved, which cancels any
 * pending unavailable timeout, removes the skeletons and calls renderPlans. Picking a card updates
 * the selection, the trial price line and the CTA, reports analytics and redraws the cards. The
 * flags skeletonShown, hasPlans, planSelected and lastTrialText, together with planJob, carry
 * state between these calls.
 */
package app.paywall7

import app.paywall.PlanKind
import app.analytics.PaywallAnalytics
import app.paywall.ui.PlanCardRenderer2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import app.analytics.BenefitResolver
import app.analytics.PlanPricing
import app.analytics.applyStatusBarInsetsToPadding
import app.analytics.gone
import app.paywall.PlanResolver
import app.paywall.ui.DarkModeUtils
import app.paywall.ui.PlanCardRenderer
import app.paywall.ui.PlanCardsRenderConfig
import app.paywall.ui.PlanCardsRenderRefs
import app.paywall.ui.SkeletonLoader
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.paywall.ui.crossfadePaywallText
import app.paywall.ui.fadeInPaywallView
import app.paywall.ui.preparePaywallStaggerEntrance
import paywall3.PaywallSurface
import app.paywall5.BenefitLayouts
import app.paywall5.BenefitRowType
import app.paywall5.PaywallFragment as BasePaywallFragment
import app.paywall6.PlanUiModel
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.resources.PaywallStrings
import app.ui.binding.TrialValuePropBinding
import app.ui.palette.PremiumSurfaceStyler
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import paywall2.PlanCardBinderDefault

/**
 * Trial value prop paywall; adapts its background to light or dark mode.
 */
class PaywallFragment : BasePaywallFragment<TrialValuePropBinding>() {

    /**
     * Becomes true after the user taps a card and is passed as skipThreeCardPeekScroll, so later
     * renders skip the peek scroll.
     */
    private var planSelected = false
    /**
     * Set on the first non-empty plan list and never reset, so the card entrance animation plays
     * only on that first render.
     */
    private var hasPlans = false
    /**
     * Holds the last summary shown. Null means the next non-blank summary fades in instead of
     * crossfading.
     */
    private var lastTrialText: String? = null
    /**
     * Keeps the benefit-row entrance animation to at most once per fragment instance.
     */
    private var animationsPlayed = false
    internal val cardCache = PlanCardBinderDefault()
    /**
     * True while placeholders fill packagesSection. showSkeletons skips when it is set,
     * onPlanCardsResolved clears placeholders only when it is set, and the timeout checks it so
     * its message never replaces loaded cards.
     */
    internal var skeletonShown = false
    /**
     * Product ids of the last rendered list, in order. Every render replaces it, and an empty list
     * gives an empty list.
     */
    internal var productIds6: List<String> = emptyList()
    /**
     * The pending plans-unavailable timeout, of which at most one is active.
     */
    private var planJob: Job? = null

    /**
     * Cancelled so the delayed callback cannot run after the fragment is gone.
     */
    override fun onPaywallDestroy() { planJob?.cancel(); planJob = null }

    /**
     * The order matters: the selection is settled before anything reads it, and skeletons are
     * shown before the collector starts so that arriving plans find skeletonShown set.
     */
    override fun onSetupPaywall(sdk: BelsaRen, screenConfig: PaywallScreenConfig?, variant: VariantConfig?) {
        // Override header title from variant
        variant?.headlineText?.takeIf { it.isNotBlank() }?.let {
            // A blank headline keeps the layout's own title.
            binding.tvHeaderTitle.text = it
        }

        // The delay comes from the screen config and may be null.
        showCloseButtonAfterDelay(binding.btnClose, screenConfig?.xButtonDelaySec)

        // Override CTA text from variant
        pickCtaButtonText(screenConfig, variant)?.let { binding.btnStartTrial.text = it }

        // Adaptive background: light mode = ambient gradient, dark mode = solid surface
        val ctx = context
        // A null context takes the dark-mode branch.
        if (ctx != null && !DarkModeUtils.isDarkMode(ctx)) {
            // Both colours are the theme primary, giving a single-colour ambient.
            binding.ambientView.animateToColor(
                BelsaRen.instance.iapTheme.primaryColor,
                BelsaRen.instance.iapTheme.primaryColor,
            )
        } else {
            // In dark mode a solid drawable replaces the ambient view, which is hidden.
            binding.rootView.setBackgroundResource(DrawableIds.free_trial_value_prop_surface)
            binding.ambientView.gone()
        }

        val selectedPid = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.config)

        // An existing selection is kept, and the default is used only when none is set.
        if (this.selectedProductId() == null) {
            setSelectedProductId(selectedPid)
        }

        // CTA click
        binding.btnStartTrial.setOnClickListener(app.paywall4.DispatchingClickListener(4, this, selectedPid))

        binding.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(sdk) }
        binding.tvTerms.setOnClickListener { openTermsOfUse(sdk) }
        // Cancel reuses the close button's own click path.
        binding.tvCancel.setOnClickListener { binding.btnClose.performClick() }

        // Populate value prop benefits
        val resolved = BenefitResolver.resolve(
            resources = resources,
            variantContent = variant,
            paywallConfig = sdk.paywallConfig,
        )
        // Benefit rows are inflated first so the tick styling below finds them in the container.
        BenefitLayouts.populateLinearList(
            fragment = this,
            inflater = layoutInflater,
            container = binding.benefitsContainer,
            benefits = resolved,
            style = BenefitRowType.VALUE_PROP_TICK_ROW,
        )

        PremiumSurfaceStyler.applyValuePropBenefitTicks(binding.benefitsContainer)

        // Staggered entrance animation for benefit rows
        if (!animationsPlayed && requireContext().arePaywallLayoutAnimationsEnabled()) {
            // Set before animating so a later setup skips the entrance.
            animationsPlayed = true
            val rows = mutableListOf<View>().apply {
                // Takes a snapshot of the rows that exist now. Rows added later are not animated.
                for (i in 0 until binding.benefitsContainer.childCount) add(binding.benefitsContainer.getChildAt(i))
            }
            if (rows.isNotEmpty()) {
                // For example, a density of 2.0 gives a 20 px starting offset.
                val offset = resources.displayMetrics.density * 10f  // ~10dp upward slide
                rows.forEach { it.preparePaywallStaggerEntrance(offset) }

                // Run entrance animation after layout
                binding.benefitsContainer.post {
                    // Row i starts 140·i ms later and runs 440 ms. The third row (i = 2) starts at
                    // 280 ms and settles at 720 ms.
                    rows.forEachIndexed { i, row ->
                        row.animate()
                            .alpha(1f)
                            .translationY(0f)
                            .setDuration(440L)
                            .setStartDelay(140L * i)
                            .setInterpolator(FastOutSlowInInterpolator())
                            .start()
                    }
                }
            }
        }

        // Hidden until plans load
        binding.tvAutoRenewable.visibility = View.GONE
        // Stays hidden until updateTrialPriceText finds a non-blank summary.
        binding.tvTrialThenPrice.visibility = View.GONE

        showSkeletons()

        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Plans and billing results collected for this screen
            ViewLifecycleCollector(this@PaywallFragment)()
        }

        // Styled last, after the CTA text has been set.
        PremiumSurfaceStyler.applyPrimaryCtaHalf(binding.btnStartTrial, resources)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply status bar inset as padding to the ambient view
        binding.ambientView.applyStatusBarInsetsToPadding()
    }

    // Shows skeletons while no subscriptions are known; reports plans as unavailable after a timeout.
    internal fun handlePlanListUnavailable() {
        // Does nothing once any subscription is known.
        if (latestSubs.isEmpty()) {
            showSkeletons()
            // A pending timer is not restarted, so the 1.8 s counts from the first unavailable
            // call.
            if (planJob?.isActive != true) {
                planJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(1_800L)
                    // Shows the message only if the view still exists and no plans replaced the
                    // skeletons in the meantime. The placeholders stay, but their shimmer stops.
                    if (_binding != null && skeletonShown) {
                        SkeletonLoader.stopShimmer(binding.packagesSection)
                        binding.tvChoosePlan.visibility = View.VISIBLE
                        binding.tvChoosePlan.text = getString(PaywallStrings.plans_temporarily_unavailable)
                    }
                }
            }
        }
    }

    internal fun onPlanCardsResolved(plans: List<PlanUiModel>) {
        // Cancelled first so the unavailable message cannot appear over real cards.
        planJob?.cancel()
        planJob = null
        // Clears the placeholders, restores the header text and returns the CTA from 0.6 to full
        // opacity.
        if (skeletonShown) {
            skeletonShown = false
            SkeletonLoader.clear(binding.packagesSection)
            binding.tvChoosePlan.text = getString(PaywallStrings.choose_your_plan)
            binding.btnStartTrial.alpha = 1f
        }
        renderPlans(plans)
    }

    internal fun updateTrialPriceText() {
        // Returns without changes if nothing is selected or the subscriptions lack that product,
        // so the old text and CTA remain.
        val pid = selectedProductId() ?: return
        val sub = latestSubs.find { it.productId == pid } ?: return
        val label = PlanPricing.periodLabelForProduct(pid, latestSubs, resources)
        val text = PlanPricing.billingSummaryLine(sub, label, resources)
        // Visibility is set before the animation branch, and a blank summary hides the line.
        binding.tvTrialThenPrice.visibility = if (!text.isNullOrBlank()) View.VISIBLE else View.GONE
        // Animate text change with crossfade
        when {
            text.isNullOrBlank() -> {
                // No summary to show — clear cache so future valid summaries animate.
                lastTrialText = null
            }
            // For example, a summary first shows "A" with a fade. A switch to "B" crossfades.
            // Showing "B" again only sets the text.
            lastTrialText == null -> {
                // First ever value — fade in
                binding.tvTrialThenPrice.text = text
                binding.tvTrialThenPrice.fadeInPaywallView(durationMs = 200L)
                lastTrialText = text
            }
            lastTrialText != text -> {
                // Subsequent changes — crossfade
                binding.tvTrialThenPrice.crossfadePaywallText(text)
                lastTrialText = text
            }
            else -> {
                // Same text — just update without animation
                binding.tvTrialThenPrice.text = text
            }
        }
        // The CTA wording follows whether the selected subscription has a free trial.
        binding.btnStartTrial.text = buildCtaText(sub.hasFreeTrial)
    }

    internal fun renderPlans(plans: List<PlanUiModel>) {
        // True only for the first non-empty list. An empty list leaves hasPlans unchanged.
        val isFirstRender = plans.isNotEmpty() && !hasPlans
        if (plans.isNotEmpty()) {
            hasPlans = true
        }
        productIds6 = plans.map { it.productId }

        val refs = PlanCardsRenderRefs(
            packagesScroll = binding.packagesScroll,
            packagesSection = binding.packagesSection,
            inflater = layoutInflater,
            resources = resources,
            lifecycleOwner = viewLifecycleOwner,
            widthFallbackView = binding.root,
            verticalRevealParent = binding.contentScroll,
        )
        // Cards lay out horizontally when planOrder is "grid", ignoring case. A missing config
        // gives vertical.
        val config = PlanCardsRenderConfig(
            isHorizontal = screenConfig()?.variant?.planOrder?.equals("grid", ignoreCase = true) == true,
            selectedBg = DrawableIds.bg_freetrial_media_card_selected,
            unselectedBg = DrawableIds.bg_media_trial_card,
            animateCardEntrance = isFirstRender,
        )

        // The selection callback calls renderPlans again with the same list. On that pass
        // isFirstRender is false and planSelected is true, so there is no entrance animation and
        // no peek scroll.
        PlanCardRenderer2.render(
            refs = refs,
            plans = plans,
            selectedProductId = selectedProductId(),
            config = config,
            skipThreeCardPeekScroll = planSelected,
            onPeekScheduled = {},
            onCardBound = cardCache,
            onPlanSelected = { plan ->
                val pid = plan.productId
                setSelectedProductId(pid)
                planSelected = true
                updateTrialPriceText()
                PaywallAnalytics.trackPlanSelect(
                    surface,
                    when (PlanPricing.resolvePlanKindForDisplay(pid, latestSubs)) {
                        // Any kind other than weekly or monthly is reported as annual.
                        PlanKind.WEEKLY -> "weekly"
                        PlanKind.MONTHLY -> "monthly"
                        else -> "annual"
                    },
                )
                // The cards are drawn again to show the new selection.
                renderPlans(plans)
            },
        )
    }

    private fun showSkeletons() {
        // Repeated calls are ignored until the skeletons are cleared.
        if (_binding == null || skeletonShown) return
        skeletonShown = true
        SkeletonLoader.showPlanCardSkeletons(
            inflater = layoutInflater,
            packagesSection = binding.packagesSection,
            packagesScroll = binding.packagesScroll,
            widthFallbackView = binding.root,
            isHorizontal = screenConfig()?.variant?.planOrder?.equals("grid", ignoreCase = true) == true,
        )
        binding.tvTrialThenPrice.visibility = View.GONE
        // The CTA stays dimmed while loading until onPlanCardsResolved restores it.
        binding.btnStartTrial.alpha = 0.6f
    }

    /**
     * Inflated without attaching, because the fragment framework adds the view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TrialValuePropBinding = TrialValuePropBinding.inflate(inflater, container, false)

    companion object {
        // Stores the surface enum name under "arg_surface" and keeps the no-argument constructor
        // that fragment recreation needs.
        fun newInstance(surface: PaywallSurface): PaywallFragment = PaywallFragment().apply {
            arguments = Bundle().apply { putString("arg_surface", surface.name) }
        }
    }
}
