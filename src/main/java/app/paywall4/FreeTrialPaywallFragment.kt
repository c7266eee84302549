/*
 * Builds a free-trial paywall that swaps between a four-step trial timeline and a list of benefit
 * rows, depending on whether the selected subscription has a free trial. onSetupPaywall sets the
 * static text, click handlers and styling, shows a skeleton, then collects sdk.plans. Each usable
 * emission looks up the selected SubscriptionInfo in latestSubs and passes it to
 * bindScreenFromProduct, which cross-fades between timelineContainer and benefitsListContainer.
 * Several boolean fields persist across these calls so that rows are inflated, and entrance
 * animations played, only when the visible layout actually changes.
 */
package app.paywall4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.resolveMarketingLine
import app.analytics.PlanPricing
import app.analytics.applyStatusBarInsetsToPadding
import app.banner.SinglePlanTrialViewModel
import app.paywall.PlanKind
import app.paywall.TrialDaysParser
import app.paywall.ui.SkeletonLoader
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.paywall.ui.cancelPaywallEntranceAnimation
import app.paywall.ui.fadeInPaywallView
import app.paywall.ui.fadeOutPaywallViewsThen
import app.paywall.ui.preparePaywallStaggerEntrance
import app.paywall.ui.startPaywallStaggerEntrance
import app.paywall5.FreetrialBenefitRows
import app.paywall5.PaywallFragment
import app.belsaren.wiring.KoinViewModelFactory
import app.paywall3.KoinLocator
import app.paywall5.PlanSelectionState
import app.resources.BelsaRen
import app.resources.PaywallStrings
import app.ui.binding.EmojiFreeTrialBinding
import app.ui.palette.PremiumSurfaceStyler
import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import com.calnotec.inapp.sdk.data.model.OfferType
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.launch
import paywall3.PaywallSurface
import timber.log.Timber

/**
 * Free-trial paywall that shows a trial timeline when the selected plan has a free trial
 * and a benefits list otherwise.
 */
class FreeTrialPaywallFragment : PaywallFragment<EmojiFreeTrialBinding>() {

    companion object {
        /**
         * Only the enum name of the surface goes into the arguments Bundle under "arg_surface",
         * and the fragment is built with its no-arg constructor, so the system can recreate it
         * with the same arguments.
         */
        fun newInstance(surface: PaywallSurface): FreeTrialPaywallFragment =
            FreeTrialPaywallFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_surface", surface.name)
                }
            }
    }

    /**
     * The view model is scoped to this fragment and built through the Koin-backed factory rather
     * than the default one.
     */
    private val viewModel by viewModels<SinglePlanTrialViewModel> { KoinViewModelFactory(KoinLocator.getKoin()) }
    /**
     * Becomes true after populateBenefits inflates the rows. showTrialTimeline resets it when it
     * empties the list, so the next switch back to benefits inflates them again.
     */
    private var benefitRowsPopulated = false
    /**
     * Set once the benefit rows have been populated and their entrance stagger has been started.
     */
    private var benefitsAnimated = false
    /**
     * Kept from setup because bindScreenFromProduct and populateBenefits read its variant later,
     * outside onSetupPaywall.
     */
    private var screenConfig: PaywallScreenConfig? = null

    /**
     * onPlanSelected(hasFreeTrial) decides whether a new binding must switch or replay layout, or
     * only refresh text.
     */
    private val planSelectionState = PlanSelectionState()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): EmojiFreeTrialBinding =
        EmojiFreeTrialBinding.inflate(inflater, container, false)

    override fun onSetupPaywall(sdk: BelsaRen, screenConfig: PaywallScreenConfig?, variant: VariantConfig?) {
        applyStatusBarInsetsToPadding(binding.root)

        val closeDelaySec = screenConfig?.xButtonDelaySec
        showCloseButtonAfterDelay(binding.btnClose, closeDelaySec)

        // A missing or blank variant headline falls back to the default string.
        // bindScreenFromProduct replaces this text once product info arrives.
        val headlineText = variant?.headlineText
            ?.takeUnless { it.isBlank() }
            ?: getString(PaywallStrings.freetrial_how_annual_trial_works)
        binding.tvHeaderTitle.text = headlineText
        // The CTA text is only overridden when the config supplies one. Otherwise the layout text
        // stays until bindScreenFromProduct sets buildCtaText.
        val ctaFromConfig = pickCtaButtonText(screenConfig, variant)
        if (ctaFromConfig != null) binding.btnStartFreeTrial.text = ctaFromConfig

        binding.tvDisclaimer.visibility = View.GONE
        this.screenConfig = screenConfig

        // Resolving against an empty plan list gives a tap made before plans load a product id to
        // buy. An id that is already set is left untouched.
        if (selectedProductId == null) {
            selectedProductId = viewModel.resolve(screenConfig, emptyList()).productId
        }
        binding.btnStartFreeTrial.setOnClickListener {
            // The lambda reads selectedProductId at tap time, so later resolutions in the plans
            // collector are picked up.
            handlePurchase(selectedProductId, offerToken = null)
        }
        binding.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(sdk) }
        binding.tvTerms.setOnClickListener { openTermsOfUse(sdk) }
        binding.tvCancelAnytime.setOnClickListener { openSubscriptionManagement() }

        // Show skeleton placeholders until the plans arrive.
        showSkeleton()

        // Collection is tied to the view lifecycle, so it stops when the view is destroyed. The
        // _binding check still skips emissions that arrive while no view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            sdk.plans.collect { plans ->
                if (plans.isEmpty()) return@collect
                if (_binding == null) return@collect
                if (selectedProductId == null) {
                    selectedProductId = viewModel.resolve(screenConfig, plans).productId
                }

                // The SubscriptionInfo comes from latestSubs, not from the emitted plans. With no
                // match the emission is dropped and the skeleton stays on screen.
                val info = latestSubs.firstOrNull { it.productId == selectedProductId } ?: return@collect
                bindScreenFromProduct(sdk, info)
            }
        }

        PremiumSurfaceStyler.applyPrimaryCtaPill(binding.btnStartFreeTrial, resources)
        PremiumSurfaceStyler.applyEmojiFreeTrialTimeline(binding)
        PremiumSurfaceStyler.applyEmojiBottomContainerSurface(binding.bottomContainer, resources)
    }

    internal var skeletonShowing = false
    /** Tracks whether we've already faded the bottom summary TextViews in. Prevents re-animation on later updates. */
    private var bottomSummaryFaded = false
    /** Tracks whether the trial timeline stagger has played for the current trial selection. */
    private var timelineAnimationPlayed = false

    /**
     * Refreshes the headline and CTA, then picks one of several paths. If onPlanSelected returns
     * true for a trial plan while benefits are showing, the list fades out first. For a trial plan
     * the stagger plays only when timelineAnimationPlayed was false, so two trial bindings in a
     * row animate once. A no-trial plan fades out a visible timeline before showing benefits.
     */
    internal fun bindScreenFromProduct(sdk: BelsaRen, info: SubscriptionInfo) {
        clearSkeleton()
        binding.tvHeaderTitle.text = resolveMarketingLine(
            info.hasFreeTrial,
            screenConfig?.variant?.headlineText,
            requireContext(),
            PaywallStrings.freetrial_how_annual_trial_works,
            PaywallStrings.unlock_premium_feature
        )
        binding.btnStartFreeTrial.text = buildCtaText(info.hasFreeTrial)

        val hasFreeTrial = info.hasFreeTrial
        // When onPlanSelected returns false, a trial plan only has its timeline text refreshed
        // with no stagger. A no-trial plan returns with its summary unchanged.
        if (!planSelectionState.onPlanSelected(hasFreeTrial)) {
            if (hasFreeTrial) {
                showTrialTimeline(info, playTimelineStagger = false)
            }
            return
        }

        if (info.hasFreeTrial) {
            // benefitsAnimated must be cleared before showTrialTimeline runs, because only then
            // does that method empty the benefit list and mark the rows unpopulated.
            if (benefitsAnimated) {
                clearSkeleton()
                val benefitsListContainer = binding.benefitsListContainer
                fadeOutPaywallViewsThen(listOf(benefitsListContainer), 160L) {
                    benefitsAnimated = false
                    showTrialTimeline(info, playTimelineStagger = true)
                }
                return
            }
            val playTimelineStagger = !timelineAnimationPlayed
            timelineAnimationPlayed = true
            showTrialTimeline(info, playTimelineStagger)
            return
        }

        // Cleared here so that the next trial selection replays the timeline stagger.
        timelineAnimationPlayed = false
        // The timeline is faded out only when it is visible and benefits are not already shown.
        // Otherwise benefits are populated directly. populateBenefits skips inflation if rows
        // exist but still makes the container visible.
        if (binding.timelineContainer.visibility == View.VISIBLE && !benefitsAnimated) {
            fadeOutPaywallViewsThen(listOf(binding.timelineContainer), 160L) {
                binding.timelineContainer.visibility = View.GONE
                populateBenefits(sdk)
                bindNoTrialSummary(info)
            }
            return
        }
        populateBenefits(sdk)
        bindNoTrialSummary(info)
    }

    private fun showTrialTimeline(info: SubscriptionInfo, playTimelineStagger: Boolean) {
        clearSkeleton()
        binding.timelineContainer.visibility = View.VISIBLE

        // The list is emptied only when benefits have not been animated. The fade path in
        // bindScreenFromProduct clears that flag first, so a visible list is removed only after
        // its fade-out finishes.
        if (!benefitsAnimated) {
            binding.benefitsListContainer.visibility = View.GONE
            binding.benefitsListContainer.removeAllViews()
            benefitRowsPopulated = false
        }

        val pricingFromProductInfo = viewModel.pricingSummary(info)
        // A trialDuration that cannot be parsed becomes 0 days, which then feeds the reminder
        // lead, the step 3 title and the bottom summary.
        val trialDays = TrialDaysParser.parseTrialDays(info.trialDuration) ?: 0
        val reminderDays = TrialDaysParser.reminderLeadDays(trialDays)
        val priceLine = formatPriceLine(pricingFromProductInfo)

        // The sub-summary amount comes from the first pricing phase flagged as a free trial. A
        // blank formattedPrice counts as absent and selects the default string below.
        val freeTrialPhase = info.pricingPhases.firstOrNull { it.isFreeTrial }
        val billingAmountFormatted =
            freeTrialPhase?.formattedPrice?.takeIf { it.isNotBlank() }

        if (billingAmountFormatted.isNullOrBlank()) {
            Timber.tag("EmojiFreeTrialPaywall")
            Timber.i(
                "showTrialTimeline: productId=%s has hasFreeTrial=true but no free-trial pricing phase with a formattedPrice — sub-summary will fall back to the static default string",
                info.productId
            )
        }

        binding.tvStep1Title.text = getString(PaywallStrings.freetrial_step1_title_dynamic)
        binding.tvStep1Desc.text = PlanPricing.trialStep1Description(
            info,
            trialDays,
            resources
        )

        binding.tvStep2Title.text = getString(PaywallStrings.freetrial_step2_title_dynamic, reminderDays)
        binding.tvStep2Desc.text = getString(PaywallStrings.freetrial_step2_desc_dynamic)

        binding.tvStep3Title.text = getString(PaywallStrings.freetrial_step3_title_dynamic, trialDays)
        binding.tvStep3Desc.text = getString(PaywallStrings.freetrial_step3_desc_dynamic)

        binding.tvStep4Title.text = getString(PaywallStrings.freetrial_emoji_step4_title)
        binding.tvStep4Desc.text = getString(PaywallStrings.freetrial_emoji_step4_desc)

        // The summary combines the trial length with the post-trial price line from
        // formatPriceLine.
        binding.tvBottomSummary.text = getString(
            PaywallStrings.freetrial_emoji_bottom_summary_trial_dynamic,
            trialDays,
            priceLine
        )
        binding.tvBottomSubSummary.visibility = View.VISIBLE
        binding.tvBottomSubSummary.text = if (!billingAmountFormatted.isNullOrBlank()) {
            getString(
                PaywallStrings.freetrial_emoji_bottom_subsummary_trial_dynamic,
                billingAmountFormatted,
                priceLine
            )
        } else {
            getString(PaywallStrings.freetrial_emoji_bottom_subsummary_default)
        }

        // The fade-in runs at most once per fragment instance, because bindNoTrialSummary sets and
        // checks the same flag.
        if (!bottomSummaryFaded) {
            bottomSummaryFaded = true
            binding.tvBottomSummary.fadeInPaywallView(durationMs = 200L)
        }

        if (playTimelineStagger &&
            requireContext().arePaywallLayoutAnimationsEnabled()
        ) {
            val stepItems = listOf(binding.llStep1Text, binding.llStep2Text, binding.llStep3Text, binding.llStep4Text)
            // Running animations are cancelled before the views are reset to their start state, so
            // a replay does not stack on a stagger that is still running.
            stepItems.forEach { it.cancelPaywallEntranceAnimation() }
            // A 10 dp offset converted to pixels, for example 20 px at density 2.0.
            val translationYPx = 10f * resources.displayMetrics.density
            stepItems.forEach { it.preparePaywallStaggerEntrance(translationYPx) }

            // Posting defers the start until the container's queued layout work has run. The
            // delays are 0, 30, 60 and 90 ms, each lasting 350 ms, so the last step settles at 440
            // ms.
            binding.timelineContainer.post {
                stepItems.forEachIndexed { index, view ->
                    view.startPaywallStaggerEntrance(
                        delay = index * 30L,
                        duration = 350L,
                        translationYPx = translationYPx
                    )
                }
            }
        }
    }

    private fun bindNoTrialSummary(info: SubscriptionInfo) {
        val pricingFromProductInfo = viewModel.pricingSummary(info)
        binding.tvBottomSummary.text = getString(
            PaywallStrings.freetrial_emoji_bottom_summary_no_trial_dynamic,
            formatPriceLine(pricingFromProductInfo)
        )
        binding.tvBottomSubSummary.visibility = View.VISIBLE
        // The billing cadence text follows the plan kind resolved against latestSubs. Any kind
        // other than annual, monthly or weekly shows the yearly text.
        val planKind = PlanPricing.resolvePlanKindForDisplay(info.productId, latestSubs)
        binding.tvBottomSubSummary.text = when (planKind) {
            PlanKind.ANNUAL -> getString(PaywallStrings.auto_renewable_billed_yearly)
            PlanKind.MONTHLY -> getString(PaywallStrings.auto_renewable_billed_monthly)
            PlanKind.WEEKLY -> getString(PaywallStrings.auto_renewable_billed_weekly)
            else -> getString(PaywallStrings.auto_renewable_billed_yearly)
        }
        // Bottom summary: only fade on first call so it doesn't re-animate when plans update.
        if (!bottomSummaryFaded) {
            bottomSummaryFaded = true
            binding.tvBottomSummary.fadeInPaywallView(durationMs = 200L)
        }
    }

    /**
     * Appends per-period labels from BillingPeriodLabels, with an empty suffix when a period is
     * null. An INTRODUCTORY offer with a fullPrice, such as offerPrice 1.99 for a month and
     * fullPrice 9.99 for a year, yields "1.99" + month label + ", then 9.99" + year label. Any
     * other offer yields only offerPrice + base label.
     */
    private fun formatPriceLine(summary: BannerPriceResult): String {
        val periodLabel = summary.basePeriod?.let { BillingPeriodLabels.perLabel(it, resources) }
            ?: ""
        return if (summary.offerType == OfferType.INTRODUCTORY && summary.fullPrice != null) {
            val postIntroPeriod = summary.offerPeriod?.let { BillingPeriodLabels.perLabel(it, resources) } ?: ""
            "${summary.offerPrice}$postIntroPeriod, then ${summary.fullPrice}$periodLabel"
        } else {
            "${summary.offerPrice}$periodLabel"
        }
    }

    /**
     * Shows skeleton placeholder views while pricing is loading.
     * Safe to call multiple times — only adds one skeleton group.
     * No-op if the binding is null (fragment view destroyed).
     */
    internal fun showSkeleton() {
        // The skeleton is inflated into benefitsListContainer, the same container that
        // populateBenefits and showTrialTimeline later fill or empty.
        val b = _binding ?: return
        if (skeletonShowing) return
        skeletonShowing = true
        SkeletonLoader.showTopContentSkeleton(
            inflater = layoutInflater,
            container = b.benefitsListContainer,
            widthFallbackView = b.root,
            // The timeline scaffold is not among the hidden views: it stays visible so only
            // text/content rows shimmer.
        )
    }

    /**
     * Removes skeleton placeholder views. Safe to call when skeleton is not showing.
     * No-op if the binding is null (fragment view destroyed).
     */
    private fun clearSkeleton() {
        val b = _binding ?: return
        if (!skeletonShowing) return
        skeletonShowing = false
        // Removal runs before any binding path makes its container visible, so placeholders and
        // real rows never show together.
        SkeletonLoader.clearTopContentSkeleton(b.benefitsListContainer)
    }

    /**
     * Inflate benefit rows into the benefits list container.
     */
    private fun populateBenefits(sdk: BelsaRen) {
        val b = binding
        // Make the container visible and populate rows once.
        clearSkeleton()
        // Visibility is restored even when the rows already exist, because the fade-out in
        // bindScreenFromProduct may have hidden the container.
        b.benefitsListContainer.visibility = View.VISIBLE
        if (benefitRowsPopulated) return

        val screenCfg = screenConfig
        FreetrialBenefitRows.populateFreetrialBenefitRows(
            fragment = this,
            container = b.benefitsListContainer,
            inflater = layoutInflater,
            resources = resources,
            variantConfig = screenCfg?.variant,
            paywallConfig = sdk.paywallConfig
        )

        benefitRowsPopulated = true
        // Setting this tells bindScreenFromProduct to fade the list out before the timeline next
        // appears.
        benefitsAnimated = true
        // The stagger is started only after the rows are inflated, since it animates the
        // container's current children.
        FreetrialBenefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(this, b.benefitsListContainer, resources)
    }

}
