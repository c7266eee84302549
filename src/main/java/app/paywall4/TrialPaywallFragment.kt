/*
 * Shows a single-plan paywall that renders either a three-step free-trial timeline or a benefit
 * list, depending on whether the selected subscription product has a free trial. onSetupPaywall
 * wires the static views, picks a product from the screen config and shows a loading skeleton. It
 * then binds content from the subscription list in two ways: once from the latest list, and again
 * on every emission through SinglePlanTrialBinder. bindScreenFromProduct picks the timeline or the
 * list and cross-fades between them. Private flags record what is populated, revealed, animated
 * and faded in, so repeated binds do not redo that work.
 */
package app.paywall4

import android.os.Bundle
import app.belsaren.wiring.KoinViewModelFactory
import app.paywall3.KoinLocator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.resolveMarketingLine
import app.analytics.PlanPricing
import app.analytics.applyStatusBarInsetsToPadding
import app.banner.SinglePlanTrialViewModel
import app.paywall.DueDateFormatter
import app.paywall.PlanKind
import app.paywall.TrialDaysParser
import app.paywall.ui.SkeletonLoader
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.paywall.ui.cancelPaywallEntranceAnimation
import app.paywall.ui.fadeInPaywallView
import app.paywall.ui.fadeOutPaywallViewsThen
import app.paywall.ui.paywallStaggerEntranceAnimator
import app.paywall.ui.preparePaywallStaggerEntrance
import app.paywall5.FreetrialBenefitRows
import app.paywall5.PaywallFragment
import app.paywall5.PlanSelectionState
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.resources.PaywallStrings
import app.paywall6.TrialStepConfig as FreetrialStepUi
import app.paywall5.PaywallFragment as BaseSubscriptionFragment
import app.ui.binding.TimelineTrialBinding
import app.ui.palette.PremiumSurfaceStyler
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.launch
import paywall3.PaywallSurface
import java.text.NumberFormat
import java.util.Currency

/**
 * "How it works" free trial paywall. Uses [TimelineTrialBinding]; shows a three-step trial
 * timeline for plans with a free trial and a benefit list otherwise.
 */
class TrialPaywallFragment : PaywallFragment<TimelineTrialBinding>() {

    /**
     * True once benefit rows are inflated into benefitsListContainer; showBenefits skips inflation
     * while set, and showTrialSteps resets it when it empties the container.
     */
    private var benefitsPopulated = false
    /**
     * Set when showBenefits first inflates the rows and cleared after the fade to the timeline;
     * while true, showTrialSteps leaves the benefit container untouched.
     */
    private var benefitsRevealed = false
    /**
     * Lets the timeline's stagger animation play only on the first direct trial bind; a non-trial
     * bind resets it so a later trial bind animates again.
     */
    private var entranceAnimated = false
    /**
     * One-shot guard for fadeInPrices; the shown code never resets it, so the price rows fade in
     * at most once per fragment instance.
     */
    private var priceFadeInDone = false
    /**
     * Pairs showSkeleton and clearSkeleton so each acts only once per loading state, even though
     * clearSkeleton is called from several paths.
     */
    private var skeletonActive = false
    /**
     * Kept from onSetupPaywall so the coroutine launched there can resolve the product with the
     * same config.
     */
    internal var screenConfigData: PaywallScreenConfig? = null
    /**
     * Its onPlanSelected result decides whether bindScreenFromProduct runs the timeline and list
     * transition logic.
     */
    private val planSelectionState = PlanSelectionState()
    /**
     * Scoped to this fragment and built through the Koin-backed factory.
     */
    internal val singlePlanTrialViewModel: SinglePlanTrialViewModel by viewModels { KoinViewModelFactory(KoinLocator.getKoin()) }

    /**
     * Inflates without attaching to group; the base class decides where the root goes.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?,
    ): TimelineTrialBinding =
        TimelineTrialBinding.inflate(inflater, group, false)

    override fun onSetupPaywall(
        sdk: BelsaRen,
        screenConfig: PaywallScreenConfig?,
        variantConfig: VariantConfig?,
    ) {
        _binding!!.root.applyStatusBarInsetsToPadding()
        // The delay comes from the screen config and may be null.
        showCloseButtonAfterDelay(_binding!!.btnClose, screenConfig?.xButtonDelaySec)

        // A null or blank headline falls back to the string resource; bindScreenFromProduct later
        // replaces this text once a product is known.
        _binding!!.tvHeaderTitle.text =
            variantConfig?.headlineText?.takeIf { it.isNotBlank() }
                ?: getString(PaywallStrings.freetrial_how_annual_trial_works)

        // Only overrides the layout's CTA text when pickCtaButtonText returns non-null.
        PaywallFragment.pickCtaButtonText(screenConfig, variantConfig)?.let { _binding!!.btnStartFreeTrial.text = it }

        _binding!!.tvDisclaimer.visibility = View.GONE
        screenConfigData = screenConfig
        // Config-driven single plan selection.
        if (selectedProductId() == null) {
            // Resolves from the config alone, with an empty product list, and only when nothing is
            // selected yet, so an existing selection is kept.
            setSelectedProductId(singlePlanTrialViewModel.resolve(screenConfig, emptyList()).productId)
        }

        // With no selection, an empty product id is passed to launchPurchase.
        _binding!!.btnStartFreeTrial.setOnClickListener { launchPurchase(selectedProductId().orEmpty()) }
        _binding!!.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(sdk) }
        _binding!!.tvTerms.setOnClickListener { openTermsOfUse(sdk) }
        // The "cancel anytime" label triggers restorePurchases.
        _binding!!.tvCancelAnytime.setOnClickListener { restorePurchases() }

        // Stays until a product is bound; clearSkeleton runs at the start of every bind path.
        showSkeleton()
        viewLifecycleOwner.lifecycleScope.launch {
            // Uses whatever latestSubs holds at this moment; if no product matches, it returns and
            // leaves the skeleton for the collector below to replace.
            val productId = singlePlanTrialViewModel.resolve(screenConfigData, latestSubs).productId
            val info = latestSubs.firstOrNull { it.productId == productId } ?: return@launch
            // The view may be destroyed before this runs, so the binding is checked before
            // binding.
            if (_binding == null) return@launch
            bindScreenFromProduct(sdk, info)
        }
        // A new SinglePlanTrialBinder is created once here, and its bind handles every emission of
        // the subscription list.
        viewLifecycleOwner.lifecycleScope.launch { subscriptionViewModel().subscriptionInfoList.collect(SinglePlanTrialBinder(this@TrialPaywallFragment, sdk)::bind) }
        PremiumSurfaceStyler.applyPrimaryCtaHalf(_binding!!.btnStartFreeTrial, resources)
    }

    /** Binds header, CTA and either the trial timeline or the benefit list for the selected product. */
    internal fun bindScreenFromProduct(sdk: BelsaRen, info: SubscriptionInfo) {
        clearSkeleton()
        // Picks the trial headline or the unlock-premium line from hasFreeTrial, preferring the
        // variant's headline as resolveMarketingLine allows.
        _binding!!.tvHeaderTitle.text = resolveMarketingLine(
            info.hasFreeTrial,
            screenConfig()?.variant?.headlineText,
            requireContext(),
            PaywallStrings.freetrial_how_annual_trial_works,
            PaywallStrings.unlock_premium_feature,
        )
        _binding!!.btnStartFreeTrial.text = buildCtaText(info.hasFreeTrial)

        val hasFreeTrial = info.hasFreeTrial
        // When onPlanSelected returns false, the transitions are skipped. A trial product only
        // refreshes the timeline text without animation, and a non-trial product leaves the
        // current views as they are.
        if (!planSelectionState.onPlanSelected(hasFreeTrial)) {
            if (hasFreeTrial) {
                showTrialSteps(info, false)
            }
            return
        }

        if (info.hasFreeTrial) {
            // The benefit list is showing, so it fades out over 160 ms first. The flag is cleared
            // before showTrialSteps, or that call would keep the rows instead of removing them.
            if (benefitsRevealed) {
                clearSkeleton()
                val benefitsListContainer = _binding!!.benefitsListContainer
                // Fade the benefit list out before switching to the trial timeline.
                fadeOutPaywallViewsThen(listOf(benefitsListContainer), 160L) {
                    // Alpha is restored because the container is reused the next time the list is
                    // shown.
                    benefitsListContainer.alpha = 1f
                    benefitsRevealed = false
                    showTrialSteps(info, true)
                }
                return
            }
            // The timeline animates only on the first such bind; later trial binds update the text
            // in place.
            val animate = !entranceAnimated
            if (!entranceAnimated) {
                entranceAnimated = true
            }
            showTrialSteps(info, animate)
            return
        }

        // Reset so that switching back to a trial product animates the timeline again.
        entranceAnimated = false
        // A visible timeline with no benefit list yet is faded out, and the list and price labels
        // are bound only after the fade ends.
        if (_binding!!.freetrialStep1.root.visibility == View.VISIBLE && !benefitsRevealed) {
            val stepViews = listOf(
                _binding!!.freetrialStep1.root,
                _binding!!.freetrialStep2.root,
                _binding!!.freetrialStep3.root,
            )
            // Fade the trial timeline out before showing the benefit list.
            fadeOutPaywallViewsThen(stepViews, 160L) {
                // Restores alpha on the now-hidden steps so they are not invisible when shown
                // again.
                stepViews.forEach { it.alpha = 1f }
                showBenefits(sdk)
                bindPriceLabels(info)
            }
            return
        }
        showBenefits(sdk)
        bindPriceLabels(info)
    }

    // ==================== loading state ====================

    fun showSkeleton() {
        if (_binding == null || skeletonActive) return
        skeletonActive = true
        // Draws placeholder content inside benefitsListContainer and hides the three timeline
        // steps while loading.
        SkeletonLoader.showTopContentSkeleton(
            inflater = layoutInflater,
            container = _binding!!.benefitsListContainer,
            widthFallbackView = _binding!!.root,
            hideTrialStepViews = listOf(
                _binding!!.freetrialStep1.root,
                _binding!!.freetrialStep2.root,
                _binding!!.freetrialStep3.root,
            ),
        )
    }

    fun clearSkeleton() {
        val currentBinding = _binding
        if (currentBinding == null || !skeletonActive) return
        skeletonActive = false
        SkeletonLoader.clearTopContentSkeleton(currentBinding.benefitsListContainer)
    }

    fun fadeInPrices() {
        if (priceFadeInDone) return
        priceFadeInDone = true
        listOf(
            _binding!!.tvDueToday,
            _binding!!.tvDueTodayAmt,
            _binding!!.tvDueFuture,
            _binding!!.tvDueFutureAmt,
        ).forEach { it.fadeInPaywallView(durationMs = 200) }
    }

    /**
     * Fills the price block for a plan without a trial. For example, a MONTHLY plan priced "$4.99"
     * shows "$4.99/monthly"; any kind other than MONTHLY or WEEKLY gets "yearly".
     */
    fun bindPriceLabels(info: SubscriptionInfo) {
        _binding!!.tvDueToday.setText(getString(PaywallStrings.price))
        val kind = PlanPricing.resolvePlanKindForDisplay(info.productId, latestSubs)
        val periodSuffix = when (kind) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "yearly"
        }
        _binding!!.tvDueTodayAmt.setText("${info.formattedPrice}/$periodSuffix")
        _binding!!.tvDueFuture.apply {
            setText(getString(PaywallStrings.auto_renewable_billed_yearly))
            // The font is set to 12 sp and the typeface to normal, and the amount row is cleared,
            // so the second row reads as a single note.
            textSize = 12f
            setTypeface(null, android.graphics.Typeface.NORMAL)
        }
        _binding!!.tvDueFutureAmt.setText("")
        fadeInPrices()
    }

    /**
     * Hides the timeline and shows the benefit container, inflating the rows only on the first
     * call.
     */
    fun showBenefits(sdk: BelsaRen) {
        clearSkeleton()
        _binding!!.freetrialStep1.root.visibility = View.GONE
        _binding!!.freetrialStep2.root.visibility = View.GONE
        _binding!!.freetrialStep3.root.visibility = View.GONE
        val benefitsListContainer = _binding!!.benefitsListContainer
        benefitsListContainer.visibility = View.VISIBLE
        if (benefitsPopulated) return
        FreetrialBenefitRows.populateFreetrialBenefitRows(
            this,
            benefitsListContainer,
            layoutInflater,
            resources,
            screenConfig()?.variant,
            sdk.paywallConfig,
        )
        benefitsPopulated = true
        benefitsRevealed = true
        // The stagger entrance is attempted only right after the first population.
        FreetrialBenefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(this, benefitsListContainer, resources)
    }

    /**
     * Fills the three timeline steps and the due-today and due-later rows for a trial product,
     * then optionally plays a staggered entrance.
     */
    fun showTrialSteps(info: SubscriptionInfo, animateEntrance: Boolean) {
        clearSkeleton()
        _binding!!.freetrialStep1.root.visibility = View.VISIBLE
        _binding!!.freetrialStep2.root.visibility = View.VISIBLE
        _binding!!.freetrialStep3.root.visibility = View.VISIBLE
        // Unless the list is mid-reveal, the container is hidden and emptied so a later
        // showBenefits inflates it fresh.
        if (!benefitsRevealed) {
            _binding!!.benefitsListContainer.visibility = View.GONE
            _binding!!.benefitsListContainer.removeAllViews()
            benefitsPopulated = false
        }
        // An unparseable duration becomes 0. With 7 days, step 3's title uses 7 and the due date
        // is computed 7 days out, and the reminder day in step 2 comes from reminderLeadDays(7).
        val trialDays = TrialDaysParser.parseTrialDays(info.trialDuration) ?: 0
        val reminderDays = TrialDaysParser.reminderLeadDays(trialDays)
        val dueDate = DueDateFormatter.formatDueDate(trialDays)
        val priceLabel = PlanPricing.periodLabelForProduct(info.productId, latestSubs, resources)

        val step1 = FreetrialStepUi(
            title = getString(PaywallStrings.freetrial_step1_title_dynamic),
            description = PlanPricing.trialStep1Description(info, trialDays, resources),
            iconRes = DrawableIds.ic_freetrial_unlock_figma,
        )
        _binding!!.freetrialStep1.apply {
            tvStepTitle.text = step1.title
            tvStepDesc.text = step1.description
            ivStepIcon.setImageResource(step1.iconRes)
            // Steps 1 and 2 show the connector line down to the next step; step 3, the last, hides
            // it.
            lineConnector.visibility = View.VISIBLE
        }
        PremiumSurfaceStyler.applyFreetrialTimelineStep1(_binding!!.freetrialStep1, resources)

        val step2 = FreetrialStepUi(
            title = getString(PaywallStrings.freetrial_step2_title_dynamic, reminderDays),
            description = getString(PaywallStrings.freetrial_step2_desc_dynamic),
            iconRes = DrawableIds.ic_freetrial_notification_figma,
        )
        _binding!!.freetrialStep2.apply {
            tvStepTitle.text = step2.title
            tvStepDesc.text = step2.description
            ivStepIcon.setImageResource(step2.iconRes)
            lineConnector.visibility = View.VISIBLE
        }

        val step3 = FreetrialStepUi(
            title = getString(PaywallStrings.freetrial_step3_title_dynamic, trialDays),
            description = getString(PaywallStrings.freetrial_step3_desc_dynamic),
            iconRes = DrawableIds.ic_freetrial_dollar_figma,
        )
        _binding!!.freetrialStep3.apply {
            tvStepTitle.text = step3.title
            tvStepDesc.text = step3.description
            ivStepIcon.setImageResource(step3.iconRes)
            lineConnector.visibility = View.GONE
        }

        _binding!!.tvDueToday.setText(getString(PaywallStrings.freetrial_due_today_trial_dynamic, trialDays))
        val currencyCode = info.currencyCode
        // Uses the default locale's currency unless a non-blank code is valid; runCatching
        // discards an invalid code and keeps the default.
        val currencyInstance = NumberFormat.getCurrencyInstance()
        runCatching {
            if (!currencyCode.isBlank()) {
                currencyInstance.currency = Currency.getInstance(currencyCode)
            }
        }
        // With 0 to 2 fraction digits, the free amount 0.0 prints without decimals, e.g. "$0" for
        // USD in a US locale.
        currencyInstance.maximumFractionDigits = 2
        currencyInstance.minimumFractionDigits = 0
        _binding!!.tvDueTodayAmt.text = currencyInstance.format(0.0)
        _binding!!.tvDueFuture.setText(getString(PaywallStrings.freetrial_due_future_date_dynamic, dueDate))
        // With no period label, only the formatted price is shown.
        _binding!!.tvDueFutureAmt.text = if (priceLabel.isBlank()) {
            info.formattedPrice
        } else {
            getString(PaywallStrings.freetrial_due_future_amount_dynamic, info.formattedPrice, priceLabel)
        }
        fadeInPrices()

        // The entrance plays only when requested and when paywall layout animations are enabled
        // for the context.
        if (animateEntrance && arePaywallLayoutAnimationsEnabled(requireContext())) {
            val stepTargets = listOf(
                _binding!!.freetrialStep1.root,
                _binding!!.freetrialStep2.root,
                _binding!!.freetrialStep3.root,
            )
            // Any running entrance on these views is cancelled before new start states are set.
            stepTargets.forEach { it.cancelPaywallEntranceAnimation() }
            // The offset is 10 dp in pixels, e.g. 30 px at density 3.
            val offset = resources.displayMetrics.density * 10f
            stepTargets.forEach { it.preparePaywallStaggerEntrance(offset) }
            // Posted so the animators start after the views have been laid out.
            _binding!!.freetrialStep1.root.post {
                stepTargets.forEachIndexed { index, target ->
                    target.paywallStaggerEntranceAnimator(
                        index = index,
                        staggerMs = BaseSubscriptionFragment.PAYWALL_ENTRANCE_STAGGER_MS,
                        durationMs = BaseSubscriptionFragment.PAYWALL_ENTRANCE_DURATION_MS,
                    ).start()
                }
            }
        }
    }

    companion object {
        fun newInstance(surface: PaywallSurface): TrialPaywallFragment =
            TrialPaywallFragment().apply {
                arguments = Bundle().apply {
                    // The surface enum's name is stored under "arg_surface".
                    putString("arg_surface", surface.name)
                }
            }
    }
}
