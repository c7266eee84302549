/*
 * Builds a paywall screen with a hero headline, a free-versus-pro feature comparison, a rating
 * section, an annual/monthly segment or a single plan card, price lines and a purchase button, on
 * top of the shared plan paywall base. onSetupPaywall sets the text, click listeners and
 * comparison rows, shows skeleton placeholders, then collects planUiModels. On each emission it
 * stores planList and either takes the unavailable path or clears the skeletons and rebinds the
 * save tag, the plan card or segment, the segment styles and the price lines. The fields
 * skeletonShown, loadJob, lastPriceText, lastAutoRenewText and the cached card stop skeletons, the
 * fallback job and the crossfades from repeating.
 */
package paywall2

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.analytics.PlanPricing
import app.analytics.applyStatusBarInsetsToPadding
import app.config3.formatTrialDuration
import app.paywall.PlanKind
import app.paywall.PlanResolver
import app.paywall.ui.PaywallRatingStarAssets
import app.paywall.ui.PlanCardBinder
import app.paywall.ui.RatingStarsBinder
import app.paywall.ui.SkeletonLoader
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.paywall.ui.crossfadePaywallText
import app.paywall.ui.linearGradient
import app.paywall.ui.runPaywallStaggeredEntrance
import app.paywall.ui.preparePaywallStaggerEntrance
import app.paywall6.PlanUiModel
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.resources.Layouts
import app.resources.PaywallStrings
import app.ui.binding.ItemFreePaid2RowBinding
import app.ui.binding.PlanPaywallBinding
import app.ui.binding.PricingCardBinding
import app.ui.palette.PremiumSurfaceStyler
import com.calnotec.inapp.sdk.data.model.FreeVsPaidRowConfig
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import paywall3.PaywallSurface
import app.paywall5.PaywallFragment as PlanPaywallFragment

/**
 * Paywall 2 — hero, plan segment/card, feature compare, pro CTA.
 */
class PaywallFragment : PlanPaywallFragment<PlanPaywallBinding>() {

    /** Guards against playing the feature-row stagger more than once. */
    private var staggerPlayed = false

    /** Last price line text — used for crossfade on change. */
    private var lastPriceText: String? = null

    /** Last auto-renew billing line text — used for crossfade on plan switch. */
    private var lastAutoRenewText: String? = null

    /** Cached single-plan layout binding to avoid re-inflating. */
    private var singlePlanCard: PricingCardBinding? = null

    /** Tracks whether skeleton placeholders are currently visible. */
    internal var skeletonShown = false

    /** Pending fallback load job started when no plans are available; cancelled once plan cards resolve. */
    private var loadJob: Job? = null

    /** Hides the disclaimer on small screens. */
    private fun updateDisclaimerVisibility() {
        // Returns early when the view binding is gone, so a call made without a view changes
        // nothing.
        val b = _binding ?: return
        val cfg = resources.configuration
        // The ranges start at 1 because Configuration uses 0 for an undefined size, so an unknown
        // size never counts as small. For example, width 411 with height 640 is small because the
        // height falls in 1..640, and width 411 with height 800 is not.
        val small = cfg.smallestScreenWidthDp in 1..360 ||
            cfg.screenHeightDp in 1..640
        b.tvDisclaimer.visibility = if (small) View.GONE else View.VISIBLE
    }

    /**
     * Checks again on every resume, in addition to the checks in onViewCreated and
     * onConfigurationChanged.
     */
    override fun onResume() {
        super.onResume()
        updateDisclaimerVisibility()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The fragment can outlive its view, so the update runs only while a binding exists.
        if (_binding != null) {
            updateDisclaimerVisibility()
        }
    }

    /** Clear skeletons and restore layout once plan cards are populated. */
    internal fun onPlanCardsResolved() {
        // Cancels the fallback job on every call, even when no skeletons are showing, so a delay
        // that finishes after plans arrived cannot bring the placeholders back.
        loadJob?.cancel()
        loadJob = null

        // Only the first call after showSkeletons restores the layout; later calls stop here.
        if (!skeletonShown) return
        skeletonShown = false

        SkeletonLoader.clear(binding.planSegmentContainer)
        SkeletonLoader.clear(binding.singlePlanCardContainer)
        // Undoes the 0.6 alpha and the hidden price lines that showSkeletons set.
        binding.btnContinue.alpha = 1f
        binding.tvPriceLine.visibility = View.VISIBLE
        binding.tvAutoRenewable.visibility = View.VISIBLE
    }

    override fun onPaywallDestroy() {
        // Clearing the reference as well as cancelling lets a later handlePlanListUnavailable
        // start a fresh job.
        loadJob?.cancel(); loadJob = null
    }

    override fun onSetupPaywall(
        sdk: BelsaRen,
        paywallConfig: PaywallScreenConfig?,
        variantConfig: VariantConfig?,
    ) {
        // The headline falls back from the trimmed variant headline to the trimmed body, then to
        // the bundled string. For example, headline "  " with body "Go Pro" shows "Go Pro".
        val heroHeadline = variantConfig?.headlineText?.trim().orEmpty()
        val heroBody = variantConfig?.bodyText?.trim().orEmpty()
        binding.tvHeadline.text = when {
            heroHeadline.isNotEmpty() -> heroHeadline
            heroBody.isNotEmpty() -> heroBody
            else -> getString(PaywallStrings.free_paid_2_headline)
        }

        // The delay in seconds is null when there is no paywall config.
        showCloseButtonAfterDelay(binding.btnClose, paywallConfig?.xButtonDelaySec)

        // Replaces the layout's label only when a text is picked; updatePriceLines later
        // overwrites it with buildCtaText once a plan is selected and loaded.
        pickCtaButtonText(paywallConfig, variantConfig)?.let { binding.btnContinue.text = it }

        val defaultProductId = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.config)

        // A product that is already selected is kept; the surface default applies only when
        // nothing is selected.
        if (selectedProductId() == null) {
            setSelectedProductId(defaultProductId)
        }

        // The purchase and segment taps all go through PlanClickListener, each with its own
        // PlanClickAction.
        binding.btnContinue.setOnClickListener(PlanClickListener(this, PlanClickAction.PURCHASE))
        binding.tvPrivacyPolicy.setOnClickListener {
            openPrivacyPolicy(sdk)
        }
        binding.tvTerms.setOnClickListener { openTermsOfUse(sdk) }
        // The cancel link reuses the close button's click handling through performClick.
        binding.tvCancel.setOnClickListener { binding.btnClose.performClick() }
        binding.tvSegmentAnnual.setOnClickListener(PlanClickListener(this, PlanClickAction.SELECT_ANNUAL))
        binding.tvSegmentMonthly.setOnClickListener(PlanClickListener(this, PlanClickAction.SELECT_MONTHLY))

        // Dynamic feature rows from config
        binding.compareRowsContainer.removeAllViews()
        // Rows with a null or blank title are dropped from both sources before a source is chosen.
        val variantRows = (variantConfig?.freeVsPaid ?: emptyList()).filter { !it.title.isNullOrBlank() }
        val sdkRows = sdk.paywallConfig.freeVsPaidRows.filter { !it.title.isNullOrBlank() }
        // Variant rows win, then SDK rows, then rows built from sdk.paywallConfig.features. For
        // example, a variant whose rows all have blank titles falls through to the SDK rows.
        val rows = variantRows
            .ifEmpty {
                sdkRows.ifEmpty {
                    sdk.paywallConfig.features.map { feature ->
                        FreeVsPaidRowConfig(
                            title = getString(feature.titleRes),
                            desc = getString(feature.descriptionRes),
                            isFree = Random.nextBoolean(),
                        )
                    }
                }
            }
        if (rows.isNotEmpty()) {
            rows.forEachIndexed { index, row ->
                val rowBinding = ItemFreePaid2RowBinding.inflate(layoutInflater, binding.compareRowsContainer, false)
                rowBinding.tvFeature.text = row.title ?: ""
                rowBinding.ivFreeCell.setImageResource(
                    if (row.isFree) DrawableIds.ic_free_paid_2_cell_check else DrawableIds.ic_free_paid_2_cell_close,
                )
                rowBinding.ivPremiumCell.setImageResource(DrawableIds.ic_free_paid_2_cell_check)
                // Every row except the last gets a divider; with three rows, indices 0 and 1 show
                // one.
                rowBinding.rowDivider.visibility = if (index < rows.lastIndex) View.VISIBLE else View.GONE
                binding.compareRowsContainer.addView(rowBinding.root)
            }

            // staggerPlayed is a fragment field, so the entrance plays at most once per fragment
            // instance even if setup runs again, and never when layout animations are disabled.
            if (!staggerPlayed && requireContext().arePaywallLayoutAnimationsEnabled()) {
                staggerPlayed = true
                val container = binding.compareRowsContainer
                val rowViews = (0 until container.childCount).map { container.getChildAt(it) }
                if (rowViews.isNotEmpty()) {
                    // Converts 10dp to pixels; a density of 3.0 gives an offset of 30px.
                    val offsetPx = resources.displayMetrics.density * 10f
                    for (rowView in rowViews) {
                        rowView.preparePaywallStaggerEntrance(offsetPx)
                    }
                    // Posting runs the entrance on a later main-thread message, after every row
                    // has been added and prepared.
                    container.post { runPaywallStaggeredEntrance(rowViews) }
                }
            }
        }

        // The placeholders go up before collection starts, so the plan area shows skeletons until
        // the first non-empty plan list.
        showSkeletons()
        // Rebuild plan cards and price lines whenever the plan list updates.
        viewLifecycleOwner.lifecycleScope.launch {
            // The binding check skips any emission that arrives once the view binding is already
            // null.
            planUiModels.collect { plans ->
                if (_binding == null) return@collect
                // planList is stored before branching, so updatePriceLines, findProductIdByKind
                // and the fallback job's recheck all see the newest list.
                planList = plans
                if (plans.isEmpty()) {
                    handlePlanListUnavailable()
                    return@collect
                }
                // Cancels the fallback job and takes down the skeletons before the real plan views
                // are bound.
                onPlanCardsResolved()
                // The save tag can show only when there is more than one plan; a one-plan list
                // always hides it.
                bindAnnualSaveTag(plans, showStrike = plans.size > 1)
                if (plans.size == 1) {
                    bindSinglePlanCard(plans.first())
                } else {
                    // Several plans: the single-plan card (shown with the skeletons) goes away; the
                    // segment stays when it has an annual and a monthly plan to pick between.
                    binding.singlePlanCardContainer.visibility = View.GONE
                    // The segment stays only when both an annual and a monthly product resolve;
                    // for example, annual plus weekly hides it.
                    binding.planSegmentContainer.visibility =
                        if (findProductIdByKind(PlanKind.ANNUAL) != null && findProductIdByKind(PlanKind.MONTHLY) != null) View.VISIBLE else View.GONE
                }
                // Runs after planList and the container visibility are set, because
                // updatePriceLines reads singlePlanCardContainer's visibility to choose the price
                // text.
                updateSegmentStyles()
                updatePriceLines()
            }
        }

        RatingStarsBinder.bind(
            section = binding.ratingSection,
            starRow = binding.starRow,
            config = variantConfig,
            starAssets = PaywallRatingStarAssets(
                filled = DrawableIds.ic_free_paid_2_star,
                empty = DrawableIds.ic_paywall_star_empty,
            ),
        )

        PremiumSurfaceStyler.applyFreePaid2ProColumnHighlight(binding.proColumnHighlight, resources)
        PremiumSurfaceStyler.applyPrimaryCtaBar(binding.btnContinue, resources)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the root by the status bar inset so the content sits below it.
        binding.root.applyStatusBarInsetsToPadding()
        binding.tvProHeader.linearGradient()
        // Sets the disclaimer before the first resume so the first frame already matches the
        // screen size.
        updateDisclaimerVisibility()
    }

    /**
     * Holds the newest list from planUiModels; it stays empty until the first emission, so price
     * and kind lookups find nothing before then.
     */
    internal var planList: List<PlanUiModel> = emptyList()

    private fun showSkeletons() {
        // Stops a second call from inserting the placeholders twice while they are already shown.
        if (_binding == null || skeletonShown) return
        skeletonShown = true
        SkeletonLoader.showSegmentSkeleton(layoutInflater, binding.planSegmentContainer, binding.root)
        SkeletonLoader.showPlanCardSkeletons(
            layoutInflater,
            binding.singlePlanCardContainer,
            null,
            binding.singlePlanCardContainer,
            isHorizontal = false,
            count = 1,
        )
        // Both containers are forced visible so the placeholders appear; the collector later hides
        // whichever one the plan list does not need.
        binding.planSegmentContainer.visibility = View.VISIBLE
        binding.singlePlanCardContainer.visibility = View.VISIBLE
        binding.tvPriceLine.visibility = View.GONE
        binding.tvAutoRenewable.visibility = View.GONE
        // The button stays dimmed until onPlanCardsResolved sets alpha back to 1.
        binding.btnContinue.alpha = 0.6f
    }

    internal fun updatePriceLines() {
        // Leaves the lines unchanged when nothing is selected or the selected id is not in
        // planList.
        val id = selectedProductId() ?: return
        val model = planList.find { it.productId == id } ?: return
        val subInfo = latestSubs.find { it.productId == id }
        // A trial counts when either the store subscription info or the plan model reports one.
        val hasTrial = subInfo?.hasFreeTrial == true || model.hasFreeTrial
        binding.btnContinue.text = buildCtaText(hasTrial)
        val period = PlanPricing.periodLabelForProduct(id, latestSubs, resources)
        // While the single-plan card is visible, a fixed zero-commitment string is used. Otherwise
        // a store trial gives the billing summary, and anything else is formatted by plan kind.
        // For example, an annual plan with a price of $59.99, period "/year" and per-month
        // "$5.00/mo" yields "$59.99 /year  $5.00/mo", with two spaces before the per-month part.
        val priceLine = when {
            binding.singlePlanCardContainer.isVisible ->
                getString(PaywallStrings.zero_commitment_full_access)

            subInfo != null && subInfo.hasFreeTrial ->
                PlanPricing.billingSummaryLine(subInfo, period, resources)

            else -> when (PlanPricing.resolvePlanKindForDisplay(model.productId, latestSubs)) {
                PlanKind.MONTHLY ->
                    "${model.formattedPrice} ${model.periodLabel}, ${getString(PaywallStrings.free_paid_2_enjoy_suffix)}"
                PlanKind.ANNUAL -> {
                    val money = model.formattedPrice
                    val perMonth = model.perMonthLine?.takeIf { it.isNotBlank() }
                    if (perMonth != null) "$money ${model.periodLabel}  $perMonth" else "$money ${model.periodLabel}"
                }
                else -> "${model.formattedPrice} ${model.periodLabel}"
            }
        }
        // Starts as the plain billed label and is wrapped in the trial template when a non-blank
        // trial label exists. Store info takes precedence, and the model's trial is used only when
        // there is no store info for this product.
        var freePaidBilled = getBilledLabel(id)
        if (subInfo != null && subInfo.hasFreeTrial) {
            val trialLabel = PlanPricing.durationToHyphenLabel(formatTrialDuration(subInfo.trialDuration))
            if (!trialLabel.isNullOrBlank()) {
                freePaidBilled = getString(PaywallStrings.free_paid_2_trial_then_auto_renew, trialLabel, freePaidBilled)
            }
        } else if (subInfo == null && model.hasFreeTrial) {
            val trialLabel = PlanPricing.durationToHyphenLabel(formatTrialDuration(model.trialDurationLabel))
            if (!trialLabel.isNullOrBlank()) {
                freePaidBilled = getString(PaywallStrings.free_paid_2_trial_then_auto_renew, trialLabel, freePaidBilled)
            }
        }

        // Crossfade price text on plan switch
        if (lastPriceText == null) {
            // The first bind sets both lines directly with no animation; later binds crossfade
            // only when the text has actually changed.
            binding.tvPriceLine.text = priceLine
            lastPriceText = priceLine
        } else if (lastPriceText != priceLine) {
            binding.tvPriceLine.crossfadePaywallText(priceLine)
            lastPriceText = priceLine
        } else {
            binding.tvPriceLine.text = priceLine
        }

        // Crossfade auto-renew billing text on plan switch
        if (lastAutoRenewText == null) {
            binding.tvAutoRenewable.text = freePaidBilled
            lastAutoRenewText = freePaidBilled
        } else if (lastAutoRenewText != freePaidBilled) {
            binding.tvAutoRenewable.crossfadePaywallText(freePaidBilled)
            lastAutoRenewText = freePaidBilled
        } else {
            binding.tvAutoRenewable.text = freePaidBilled
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PlanPaywallBinding {
        // Inflates without attaching to the container, because the FragmentManager attaches the
        // fragment's root view itself.
        return PlanPaywallBinding.inflate(inflater, container, false)
    }

    /**
     * Kinds without a case of their own fall back to the monthly wording.
     */
    private fun getBilledLabel(productId: String): String = when (PlanPricing.resolvePlanKindForDisplay(productId, latestSubs)) {
        PlanKind.MONTHLY -> getString(PaywallStrings.auto_renewable_billed_monthly)
        PlanKind.ANNUAL -> getString(PaywallStrings.auto_renewable_billed_yearly)
        PlanKind.WEEKLY -> getString(PaywallStrings.auto_renewable_billed_weekly)
        else -> getString(PaywallStrings.auto_renewable_billed_monthly)
    }

    /**
     * Returns the first plan whose kind, as resolved against latestSubs, matches the requested
     * kind, or null when none does.
     */
    internal fun findProductIdByKind(kind: PlanKind): String? {
        return planList.find { model ->
            PlanPricing.resolvePlanKindForDisplay(model.productId, latestSubs) == kind
        }?.productId
    }

    internal fun updateSegmentStyles() {
        val unselectedColor = requireContext().getColor(ColorRes.free_paid_2_subheading)
        val res = resources
        val annualId = findProductIdByKind(PlanKind.ANNUAL)
        val monthlyId = findProductIdByKind(PlanKind.MONTHLY)
        val sel = selectedProductId()
        // The null check stops a missing selection from matching a missing id. Without it, a list
        // with no annual plan and no selection would mark annual as selected.
        val isAnnual = sel != null && sel == annualId
        val isMonthly = sel != null && sel == monthlyId

        // When the selection matches neither segment, both segments are cleared and drawn in the
        // unselected color.
        when {
            isAnnual -> {
                PremiumSurfaceStyler.applySegmentSelected(binding.tvSegmentAnnual, res)
                binding.tvSegmentMonthly.background = null
                binding.tvSegmentMonthly.setTextColor(unselectedColor)
            }
            isMonthly -> {
                PremiumSurfaceStyler.applySegmentSelected(binding.tvSegmentMonthly, res)
                binding.tvSegmentAnnual.background = null
                binding.tvSegmentAnnual.setTextColor(unselectedColor)
            }
            else -> {
                binding.tvSegmentAnnual.background = null
                binding.tvSegmentMonthly.background = null
                binding.tvSegmentAnnual.setTextColor(unselectedColor)
                binding.tvSegmentMonthly.setTextColor(unselectedColor)
            }
        }
    }

    /**
     * Bind the "SAVE X%" tag shown above the segment. We look up the annual
     * plan's [app.paywall6.PlanUiModel.saveBadgeText] from [plans].
     *
     * Hiding paths (any one is enough):
     *  - [showStrike] is false.
     *  - No annual plan in the list, or it has no badge text.
     */
    internal fun bindAnnualSaveTag(plans: List<PlanUiModel>, showStrike: Boolean) {
        // Searches the passed plans rather than planList, although the collector passes the same
        // list.
        val annual = plans.firstOrNull {
            PlanPricing.resolvePlanKindForDisplay(it.productId, latestSubs) == PlanKind.ANNUAL
        }
        val saveLabel = annual?.saveBadgeText?.takeIf { it.isNotBlank() }
        val shouldShow = showStrike && saveLabel != null
        binding.saveTagContainer.visibility = if (shouldShow) View.VISIBLE else View.GONE
        // The repeated null check lets saveLabel smart-cast to a non-null String.
        if (shouldShow && saveLabel != null) {
            binding.tvSaveTag.text = saveLabel
        }
    }

    /** Show the single plan card container. Uses cached binding to avoid re-inflating. */
    internal fun bindSinglePlanCard(plan: PlanUiModel) {
        val container = binding.singlePlanCardContainer

        // The card is inflated once per fragment instance and reused on later emissions; the first
        // inflation empties the container, which drops the skeleton card.
        val cardBinding = singlePlanCard
            ?: run {
                val cardView = layoutInflater.inflate(Layouts.item_freetrial_plan_card, container, false)
                container.removeAllViews()
                container.addView(cardView)
                PricingCardBinding.bind(cardView).also { singlePlanCard = it }
            }

        PlanCardBinder.bindPlanData(
            cardBinding,
            plan,
        )
        // The single card is always drawn as selected; if the palette lookup throws, null is
        // passed instead.
        PlanCardBinder.setPlanSelected(
            card = cardBinding,
            isSelected = true,
            selectedBg = DrawableIds.bg_freetrial_media_card_selected,
            unselectedBg = DrawableIds.bg_media_trial_card,
            palette = runCatching { PremiumSurfaceStyler.palette() }.getOrNull(),
        )
        PremiumSurfaceStyler.applySaveBadgeIfVisible(cardBinding, resources)
    }

    internal fun handlePlanCardsEmpty() {
        // Re-shows the skeletons; showSkeletons does nothing if they are already shown.
        showSkeletons()
    }

    /**
     * Called when the plan list is empty. With no subscription data yet, shows the skeletons
     * and starts a single fallback load job.
     */
    internal fun handlePlanListUnavailable() {
        // Acts only while there is no subscription data; with data present, an empty list leaves
        // the current views unchanged.
        if (latestSubs.isEmpty()) {
            showSkeletons()
            // Only one fallback job runs at a time; an active job is left alone.
            if (loadJob?.isActive != true) {
                loadJob = viewLifecycleOwner.lifecycleScope.launch {
                    segmentUnavailableDelay()
                    // Checks the list again after the delay, because a non-empty emission in the
                    // meantime would already have cancelled this job through onPlanCardsResolved.
                    if (planList.isEmpty()) {
                        handlePlanCardsEmpty()
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(surface: PaywallSurface): PaywallFragment {
            val fragment = PaywallFragment()
            val bundle = Bundle()
            // Stores the surface's enum name under "arg_surface" in the arguments bundle.
            bundle.putString("arg_surface", surface.name)
            fragment.arguments = bundle
            return fragment
        }
    }
}
