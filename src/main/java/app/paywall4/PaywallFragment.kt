/*
 * Runs a free-trial paywall screen that shows placeholder skeletons until plan models arrive, then
 * renders plan cards and swaps the benefits area for a three-step trial timeline when the selected
 * plan has a free trial. Plan lists from the collector go through applyPlans, which holds them in
 * pendingPlans while plansReady is false; flushPendingPlans sets plansReady and replays the held
 * list, so cards appear only after the top content has settled. showPlanSkeleton resets that gate,
 * so it must run before plans are expected. transitionCounter tokens let delayed fade callbacks
 * tell whether a newer transition has started.
 */
package app.paywall4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.analytics.PlanPricing
import app.analytics.applyStatusBarInsetsToPadding
import app.paywall.PlanOrder
import app.paywall.PlanResolver
import app.paywall.TrialDaysParser
import app.paywall.ui.PlanCardRenderer2
import app.paywall.ui.PlanCardsRenderConfig
import app.paywall.ui.PlanCardsRenderRefs
import app.paywall.ui.SkeletonLoader
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.paywall.ui.cancelPaywallEntranceAnimation
import app.paywall.ui.crossfadePaywallText
import app.paywall.ui.fadeInPaywallView
import app.paywall.ui.fadeOutPaywallViewsThen
import app.paywall.ui.playPaywallStaggerReveal
import app.paywall.ui.preparePaywallStaggerEntrance
import paywall3.PaywallSurface
import app.paywall5.PaywallFragment as FigmaPaywallFragment
import app.paywall5.PlanSelectionState
import app.paywall6.PlanUiModel
import app.paywall6.TrialStepConfig
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.resources.PaywallStrings
import app.ui.binding.FreeTrialBinding
import app.ui.palette.PremiumSurfaceStyler
import paywall2.PlanCardBinderDefault
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig

/**
 * Binds the free-trial layout and adds the skeleton, trial-timeline and plan-card logic on top of
 * the shared paywall base.
 */
class PaywallFragment : FigmaPaywallFragment<FreeTrialBinding>() {

    /**
     * Passed as-is to the card renderer on every render; nothing in this class assigns it.
     */
    private var animatePlans = false
    /**
     * Set by the first non-empty render, so only that render asks for the card entrance animation.
     */
    private var hasRenderedPlans = false

    // Trial steps state
    internal var awaitingTrialRows: Boolean = false
    /**
     * Decides which of two fade paths runs when the selection changes; nothing in this class
     * assigns it.
     */
    internal var trialStepsVisible: Boolean = false
    /**
     * Null means the summary line is hidden, which makes the next non-blank summary fade in
     * instead of crossfading.
     */
    private var lastTrialSummary: String? = null
    /**
     * Remembers the last CTA label so the button text is only rewritten when it changes.
     */
    private var lastCtaText: String? = null

    // Plan state
    private var planProductIds: List<String> = emptyList()
    private var plans: List<PlanUiModel>? = null
    /**
     * Its result decides whether a selection change goes on to update the trial and benefits area.
     */
    private val planSelector = PlanSelectionState()

    private val cardFactory = PlanCardBinderDefault()

    /**
     * True between showPlanSkeleton and the next applyPlans that actually renders.
     */
    private var planSkeletonShowing = false
    private var benefitsSkeletonShowing = false
    /**
     * Gate for rendering: false while the skeleton is up, true once flushPendingPlans has run.
     */
    private var plansReady = false
    /**
     * Only the latest held list is kept; a newer list replaces an older one.
     */
    private var pendingPlans: List<PlanUiModel>? = null
    /**
     * The single 1.8 s wait job that swaps the skeleton title for the unavailable notice.
     */
    private var pendingJob: Job? = null
    /**
     * Each transition takes the next value as a token; a fade callback whose token no longer
     * matches does nothing.
     */
    internal var transitionCounter = 0

    companion object {
        fun newInstance(surface: PaywallSurface): PaywallFragment {
            return PaywallFragment().apply {
                // Stores the surface under "arg_surface" by its enum name.
                arguments = Bundle().also { bundle ->
                    bundle.putString("arg_surface", surface.name)
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FreeTrialBinding =
        FreeTrialBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Apply status bar insets to header section padding
        binding.headerSection.applyStatusBarInsetsToPadding()
    }

    private fun bindStepIcon(iconView: ImageView, step: TrialStepConfig) {
        // A zero resource id means the step has no icon, and GONE takes the icon out of the row
        // layout.
        if (step.iconRes != 0) {
            iconView.setImageResource(step.iconRes)
            iconView.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.GONE
        }
    }

    override fun onPaywallDestroy() {
        // Cancels the pending wait so it cannot fire after the fragment is torn down.
        pendingJob?.cancel()
        pendingJob = null
    }

    // Keeps the skeleton up and starts a single wait job while no subscriptions are known yet
    private fun handlePlanListUnavailable() {
        // Runs only while no subscriptions are known; an empty plan list with subscriptions
        // already loaded changes nothing.
        if (latestSubs.isEmpty()) {
            showPlanSkeleton()
            val job = pendingJob
            // Starts a new wait only if none is running, so repeated empty lists do not stack
            // timers.
            if (job == null || !job.isActive) {
                pendingJob = viewLifecycleOwner.lifecycleScope.launch {
                    awaitPlanList()
                }
            }
        }
    }

    /** After 1.8 s, a plan skeleton still showing is replaced by the "unavailable" notice. */
    private suspend fun awaitPlanList() {
        delay(1800L)
        // The view may be gone after the delay, and a plan that arrived meanwhile has already
        // cleared planSkeletonShowing.
        if (_binding != null && planSkeletonShowing) {
            SkeletonLoader.stopShimmer(binding.packagesSection)
            SkeletonLoader.stopShimmer(binding.benefitsListContainer)
            binding.tvChoosePlanTitle.text = getString(PaywallStrings.plans_temporarily_unavailable)
        }
    }

    private fun applyPlans(planList: List<PlanUiModel>) {
        // While the gate is closed the list is only held; flushPendingPlans replays it later.
        if (!plansReady) {
            pendingPlans = planList
            return
        }
        pendingJob?.cancel()
        pendingJob = null
        // Undoes what showPlanSkeleton set: clears the card placeholders, restores the title and
        // raises the CTA from 0.6 back to full opacity.
        if (planSkeletonShowing) {
            planSkeletonShowing = false
            SkeletonLoader.clear(binding.packagesSection)
            binding.tvChoosePlanTitle.text = getString(PaywallStrings.choose_your_plan)
            binding.btnPrimaryCta.alpha = 1f
        }
        renderPlans(planList)
    }

    override fun onSetupPaywall(
        sdk: BelsaRen,
        screenConfig: PaywallScreenConfig?,
        variant: VariantConfig?,
    ) {
        // Set headline
    variant?.headlineText?.takeIf { !it.isBlank() }?.let { binding.tvTitle.text = it }

    showCloseButtonAfterDelay(binding.btnClose, screenConfig?.xButtonDelaySec)

    pickCtaButtonText(screenConfig, variant)?.let { binding.btnPrimaryCta.text = it }

        // Set default selection
        val defaultPlanId = PlanResolver.resolveDefaultSelectedProductIdForSurface(
            surface,
            sdk.config,
        )
        // Keeps an existing selection and applies the surface default only when nothing is
        // selected yet.
        if (selectedProductId() == null) {
            setSelectedProductId(defaultPlanId)
        }

        // CTA handler
        binding.btnPrimaryCta.setOnClickListener { launchPurchase(selectedProductId() ?: defaultPlanId.orEmpty()) }

        // Footer links
        binding.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(sdk) }
        binding.tvTerms.setOnClickListener { openTermsOfUse(sdk) }
        binding.tvCancelAnytime.setOnClickListener { openSubscriptionManagement() }

        binding.tvTrialSummary.isVisible = false
        binding.tvCancelAnytime.isVisible = true

        // Closes the plan gate before collection starts, so the first plan list is held until the
        // trial area is ready.
        showPlanSkeleton()

        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission either keeps the skeleton waiting or feeds plans through the gate,
            // then refreshes the summary and the trial area for the current selection.
            planUiModels.collect { planList ->
                if (planList.isEmpty()) {
                    handlePlanListUnavailable()
                } else {
                    applyPlans(planList)
                    updateTrialSummary()
                    onPlanSelected(sdk, planList)
                }
            }
        }

        PremiumSurfaceStyler.applyPrimaryCtaPillWithRipple(binding.btnPrimaryCta, resources)
    }

    /**
     * Changes nothing unless the selected id is in this plan list and has matching subscription
     * info.
     */
    private fun onPlanSelected(sdk: BelsaRen, plans: List<PlanUiModel>) {
        val selectedIds = plans.map { it.productId }.toSet()

        val selectedId = selectedProductId().takeIf { it != null && selectedIds.contains(it) } ?: return
        val info = latestSubs.firstOrNull { it.productId == selectedId } ?: return
        val hasTrial = info.hasFreeTrial

        // When the selector declines the change, a trial plan still gets its timeline; a non-trial
        // plan returns here without opening the plan gate.
        if (!planSelector.onPlanSelected(hasTrial)) {
            if (hasTrial) showTrialSteps(info)
            return
        }

        if (hasTrial) {
            showTrialSteps(info)
            return
        }

        // Plan switched to non-trial — crossfade back
        if (awaitingTrialRows && trialStepsVisible) {
            flushPendingPlans()
            return
        }
        // Takes a new token so an earlier, slower fade cannot open the gate or reveal views after
        // this one starts.
        val transitionToken = ++transitionCounter
        hideBenefitsSkeleton()
        val benefitsContainer = binding.benefitsListContainer
        if (!trialStepsVisible) {
            val outViews = listOf(
                binding.freetrialStep1.root,
                binding.freetrialStep2.root,
                binding.freetrialStep3.root
            )
            // Fades the three trial rows out over 160 ms, then shows the benefits list and opens
            // the plan gate, unless a newer transition has started.
            fadeOutPaywallViewsThen(outViews, 160L) {
                if (transitionToken != transitionCounter) return@fadeOutPaywallViewsThen
                benefitsContainer.visibility = View.VISIBLE
                flushPendingPlans()
            }
        } else {
            flushPendingPlans()
        }
    }

    private fun hideBenefitsSkeleton() {
        // Only clears the top skeleton when the view exists and the skeleton is actually up.
        val currentBinding = _binding ?: return
        if (!benefitsSkeletonShowing) return
        benefitsSkeletonShowing = false
        SkeletonLoader.clearTopContentSkeleton(currentBinding.benefitsListContainer)
    }

    /**
     * Opens the plan gate once; later calls return early until showPlanSkeleton closes it again.
     */
    internal fun flushPendingPlans() {
        if (_binding == null) return
        if (plansReady) return
        plansReady = true
        // With nothing held the gate simply stays open, so the next applyPlans renders directly.
        val planList = pendingPlans ?: return
        pendingPlans = null
        applyPlans(planList)
    }

    private fun showPlanSkeleton() {
        if (_binding == null) return
        // A skeleton already up is left alone, so a second call does not reset the gate or rebuild
        // placeholders.
        if (planSkeletonShowing) return
        planSkeletonShowing = true
        plansReady = false
        pendingPlans = null
        if (!benefitsSkeletonShowing) {
            benefitsSkeletonShowing = true
            // Also hides the three trial rows while the top placeholder is shown.
            SkeletonLoader.showTopContentSkeleton(
                layoutInflater,
                binding.benefitsListContainer,
                binding.root,
                hideTrialStepViews = listOf(
                    binding.freetrialStep1.root,
                    binding.freetrialStep2.root,
                    binding.freetrialStep3.root
                )
            )
        }
        // Card placeholders follow the same grid-or-list choice that planCardsConfig uses for the
        // real cards.
        SkeletonLoader.showPlanCardSkeletons(
            layoutInflater,
            binding.packagesSection,
            binding.packagesScroll,
            binding.root,
            PlanOrder.isGridPlanOrder(screenConfig()?.variant)
        )
        binding.tvTrialSummary.isVisible = false
        // The CTA is dimmed while plans load and is restored to full opacity in applyPlans.
        binding.btnPrimaryCta.alpha = 0.6f
    }

    private fun showTrialSteps(info: SubscriptionInfo) {
        val transitionToken = ++transitionCounter
        // In this branch the benefits container is faded and then made visible again, after which
        // the plan gate opens if the token is still current.
        if (trialStepsVisible) {
            hideBenefitsSkeleton()
            val benefitsContainer = binding.benefitsListContainer
            val outViews = listOf(benefitsContainer)
            fadeOutPaywallViewsThen(outViews, 160L) {
                if (transitionToken != transitionCounter) return@fadeOutPaywallViewsThen
                benefitsContainer.visibility = View.VISIBLE
                flushPendingPlans()
            }
            return
        }
        hideBenefitsSkeleton()
        val trialDurationStr = info.trialDuration
        // A missing or unparseable trial duration becomes 0 days; reminderLeadDays is derived from
        // that day count.
        val trialDays = TrialDaysParser.parseTrialDays(trialDurationStr ?: "") ?: 0
        val reminderDays = TrialDaysParser.reminderLeadDays(trialDays)

        // An empty description is used when no first-step text can be built.
        val step1Desc = PlanPricing.trialStep1Description(info, trialDays, resources) ?: ""

        val steps = listOf(
            TrialStepConfig(
                title = getString(PaywallStrings.freetrial_step1_title_dynamic),
                description = step1Desc,
                iconRes = DrawableIds.ic_freetrial_unlock_figma
            ),
            TrialStepConfig(
                title = getString(PaywallStrings.freetrial_step2_title_dynamic, reminderDays),
                description = getString(PaywallStrings.freetrial_step2_desc_dynamic),
                iconRes = DrawableIds.ic_freetrial_notification_figma
            ),
            TrialStepConfig(
                title = getString(PaywallStrings.freetrial_step3_title_dynamic, trialDays),
                description = getString(PaywallStrings.freetrial_step3_desc_dynamic),
                iconRes = DrawableIds.ic_freetrial_dollar_figma
            )
        )
        // Binds without the stagger animation, then opens the plan gate so held cards render under
        // the timeline.
        bindTrialSteps(steps, false)
        flushPendingPlans()
    }

    /**
     * Exits without changes when nothing is selected or the selected id has no subscription info.
     */
    private fun updateTrialSummary() {
        val selectedId = selectedProductId() ?: return
        val info = latestSubs.firstOrNull { it.productId == selectedId } ?: return
        val period = PlanPricing.periodLabelForProduct(
            selectedId,
            latestSubs,
            resources,
        )
        val summary = PlanPricing.billingSummaryLine(info, period, resources)
        if (summary.isBlank()) {
            binding.tvTrialSummary.isVisible = false
            lastTrialSummary = null
        } else {
            binding.tvTrialSummary.isVisible = true
            val previous = lastTrialSummary
            // First appearance fades in over 200 ms, a changed text crossfades, and identical text
            // is set again without animation.
            if (previous == null) {
                binding.tvTrialSummary.text = summary
                fadeInPaywallView(binding.tvTrialSummary, 200L)
            } else if (previous != summary) {
                crossfadePaywallText(binding.tvTrialSummary, summary)
            } else {
                binding.tvTrialSummary.text = summary
            }
            lastTrialSummary = summary
        }
        // The CTA label depends only on whether the selected plan has a free trial.
        val cta = buildCtaText(info.hasFreeTrial)
        if (lastCtaText != cta) {
            binding.btnPrimaryCta.text = cta
            lastCtaText = cta
        }
    }

    // ── Trial steps (free-trial specific) ────────────────────────────────

    internal fun bindTrialSteps(steps: List<TrialStepConfig>, animate: Boolean) {
        // The layout has exactly three fixed rows, so fewer steps throws IllegalArgumentException;
        // any steps past the third are ignored.
        require(steps.size >= 3) { "Expected 3 trial steps for static XML rows" }
        awaitingTrialRows = false
        // Hides and empties the benefits container so only the timeline occupies that area.
        binding.benefitsListContainer.isVisible = false
        binding.benefitsListContainer.removeAllViews()

        val rows = listOf(
            binding.freetrialStep1.root,
            binding.freetrialStep2.root,
            binding.freetrialStep3.root,
        )
        rows.forEach {
            // Stops any running fade or entrance on each row so a rebind does not leave a row
            // half-faded.
            it.animate().cancel()
            cancelPaywallEntranceAnimation(it)
        }
        binding.freetrialStep1.root.isVisible = true
        binding.freetrialStep2.root.isVisible = true
        binding.freetrialStep3.root.isVisible = true

        binding.freetrialStep1.run {
            tvStepTitle.text = steps[0].title
            tvStepDesc.text = steps[0].description
            lineConnector.isVisible = true
            bindStepIcon(ivStepIcon, steps[0])
        }
        PremiumSurfaceStyler.applyFreetrialTimelineStep1(binding.freetrialStep1, resources)

        binding.freetrialStep2.run {
            tvStepTitle.text = steps[1].title
            tvStepDesc.text = steps[1].description
            lineConnector.isVisible = true
            bindStepIcon(ivStepIcon, steps[1])
        }
        binding.freetrialStep3.run {
            tvStepTitle.text = steps[2].title
            tvStepDesc.text = steps[2].description
            // The last step hides its connector, so the line only joins step 1 to 2 and 2 to 3.
            lineConnector.isVisible = false
            bindStepIcon(ivStepIcon, steps[2])
        }

        // Skips the reveal when the caller disables it or layout animations are turned off.
        if (!animate || !requireContext().arePaywallLayoutAnimationsEnabled()) return
        val column = listOf(
            binding.freetrialStep1.root,
            binding.freetrialStep2.root,
            binding.freetrialStep3.root,
        )
        // The rows start offset by 10 dp converted to pixels.
        val offset = resources.displayMetrics.density * 10f
        column.forEach { preparePaywallStaggerEntrance(it, offset) }
        // Waits for the next layout pass, then reveals the rows at 0, 45 and 90 ms.
        binding.timelineColumn.post {
            column.forEachIndexed { index, view ->
                view.postDelayed({
                    playPaywallStaggerReveal(view, offset)
                }, index * 45L)
            }
        }
    }

    // ── Plan rendering ───────────────────────────────────────────────────

    private fun planCardsConfig(enableAnimation: Boolean): PlanCardsRenderConfig =
        PlanCardsRenderConfig(
            isHorizontal = PlanOrder.isGridPlanOrder(screenConfig()?.variant),
            selectedBg = DrawableIds.bg_freetrial_media_card_selected,
            unselectedBg = DrawableIds.bg_media_trial_card,
            animateCardEntrance = enableAnimation,
        )

    private fun renderPlans(planList: List<PlanUiModel>) {
        if (!plansReady) return
        // For example, a first non-empty list animates, later renders do not, and an empty list
        // neither animates nor sets the flag.
        val enableAnimation = planList.isNotEmpty() && !hasRenderedPlans
        if (planList.isNotEmpty()) hasRenderedPlans = true
        planProductIds = planList.map { it.productId }
        plans = planList
        val refs = PlanCardsRenderRefs(
            packagesScroll = binding.packagesScroll,
            packagesSection = binding.packagesSection,
            inflater = layoutInflater,
            resources = resources,
            lifecycleOwner = viewLifecycleOwner,
            widthFallbackView = binding.root,
            verticalRevealParent = binding.timelineScroll,
        )
        // Redraws every card for the current selection; a card tap stores its id, refreshes the
        // summary and CTA, then re-renders the same list so the highlight moves.
        PlanCardRenderer2.render(
            refs,
            planList,
            selectedProductId(),
            planCardsConfig(enableAnimation),
            animatePlans,
            { },
            cardFactory,
            { plan: PlanUiModel ->
                setSelectedProductId(plan.productId)
                updateTrialSummary()
                renderPlans(planList)
            },
        )
    }
}
