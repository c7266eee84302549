/*
 * Shows a comparison paywall with a free-versus-premium table, a set of plan cards and a purchase
 * button whose text follows the selected plan. onSetupPaywall wires the static parts, shows
 * placeholder skeletons and then collects planUiModels. An empty emission keeps the skeletons up,
 * and a non-empty one goes through onPlanCardsResolved, which clears them and calls update5Plans
 * to draw the cards. update5Plans and updateBillingText both read selectedProductId and
 * latestSubs, so billing text is written only once a product matching the selection is known. The
 * fields skeletonsShown, pendingPlanJob and lastTrialPriceText carry state between these calls.
 */
package paywall2

import com.google.android.material.snackbar.Snackbar
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import app.analytics.PlanPricing
import app.analytics.applyStatusBarInsetsToPadding
import app.paywall.PlanKind
import app.paywall.PlanResolver
import app.paywall.ui.PlanCardRenderer2
import app.paywall.ui.PlanCardsRenderConfig
import app.paywall.ui.PlanCardsRenderRefs
import app.paywall.ui.SkeletonLoader
import app.paywall.ui.linearGradient
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.paywall.ui.crossfadePaywallText
import app.paywall.ui.fadeInPaywallView
import app.paywall.ui.preparePaywallStaggerEntrance
import app.paywall5.PaywallFragment
import app.paywall6.PlanUiModel
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.resources.PaywallStrings
import app.ui.binding.ComparisonPaywallBinding
import app.ui.binding.FeatureRowBinding
import app.ui.palette.PremiumSurfaceStyler
import com.calnotec.inapp.sdk.data.model.FreeVsPaidRowConfig
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import paywall3.PaywallSurface

class SurfaceFragmentJE : PaywallFragment<ComparisonPaywallBinding>() {

    companion object {
        fun newInstance(surface: PaywallSurface): SurfaceFragmentJE =
            SurfaceFragmentJE().apply {
                // The surface is stored as its enum name under arg_surface, so it travels with the
                // fragment's arguments bundle when the fragment is recreated.
                arguments = Bundle().apply { putString("arg_surface", surface.name) }
            }

        /**
         * Builds one table row from a config and appends it to rowsContainer. The premium column
         * always shows a check, and the free column shows a check only when cfg.isFree is true.
         */
        private fun addCompareRow(
            inflater: LayoutInflater,
            rowsContainer: LinearLayout,
            cfg: FreeVsPaidRowConfig,
        ) {
            // The row is inflated with attachToRoot false so it takes the container's layout
            // params, then added explicitly at the end.
            val row = FeatureRowBinding.inflate(inflater, rowsContainer, false)
            row.tvFeature.text = cfg.title.orEmpty()

            // A description made only of whitespace counts as none, so "  " trims to empty and the
            // subtitle is set to GONE rather than left blank.
            val desc = cfg.desc?.trim().orEmpty()
            if (desc.isNotEmpty()) {
                row.tvFeatureSubtitle.text = desc
                row.tvFeatureSubtitle.visibility = View.VISIBLE
            } else {
                row.tvFeatureSubtitle.visibility = View.GONE
            }

            row.ivFreeCell.setImageResource(
                if (cfg.isFree)
                    DrawableIds.ic_free_paid_cell_check
                else
                    DrawableIds.ic_free_paid_cell_close
            )
            row.ivPremiumCell.setImageResource(DrawableIds.ic_free_paid_cell_check)
            rowsContainer.addView(row.root)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ComparisonPaywallBinding =
        ComparisonPaywallBinding.inflate(inflater, container, false)

    /**
     * Passed to the card renderer as the onCardBound callback.
     */
    private val cardState = PlanCardBinderDefault()
    /**
     * Ids of the plans last passed to update5Plans, in the same order.
     */
    private var planProductIds: List<String> = emptyList()
    private var trialEligible = false
    /**
     * Becomes true with the first non-empty plan list and never resets, so the card entrance
     * animation runs on that render only.
     */
    private var hasPlanCards = false
    /**
     * Coroutine waiting for the first non-empty plan list. At most one is kept active, and it is
     * cancelled when plans arrive or the paywall is destroyed.
     */
    private var pendingPlanJob: Job? = null
    /**
     * The last price line shown, used to choose between fade-in, crossfade or a plain set. Null
     * means the line is hidden.
     */
    private var lastTrialPriceText: String? = null
    /**
     * Makes the row stagger animation play once per fragment instance, even if onSetupPaywall runs
     * again.
     */
    private var layoutAnimationsPlayed = false
    /**
     * True while placeholder cards sit in packagesSection. It stops showSkeletons from adding a
     * second set and tells onPlanCardsResolved to clear them.
     */
    internal var skeletonsShown = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyStatusBarInsetsToPadding()
    }

    override fun onPaywallDestroy() {
        // Stops a pending wait so it cannot call onPlanCardsResolved after the paywall is torn
        // down.
        pendingPlanJob?.cancel()
        pendingPlanJob = null
    }

    /**
     * Replaces the plan area with placeholder cards, hides the price line and dims the purchase
     * button to 0.6 alpha. Returns early if the view is gone or skeletons are already up.
     */
    fun showSkeletons() {
        val b = _binding ?: return
        if (skeletonsShown) return
        skeletonsShown = true
        // With no config or variant this is null, and a null receiver of equals("grid") yields
        // false, so a list layout is used.
        val orientation = screenConfig()?.variant?.planOrder
        SkeletonLoader.showPlanCardSkeletons(
            layoutInflater,
            b.packagesSection,
            b.packagesScroll,
            b.root,
            orientation.equals("grid", ignoreCase = true)
        )
        b.tvTrialThenPrice.visibility = View.GONE
        b.btnStartTrial.alpha = 0.6f
    }

    // Keeps the skeletons up and waits for plans while no subscriptions are known yet.
    internal fun handlePlanListUnavailable() {
        // Does nothing once subscriptions are known, even if the plan list itself is empty.
        if (latestSubs.isEmpty()) {
            showSkeletons()
            val job = pendingPlanJob
            // Starts a new wait only when none is running, so repeated empty emissions don't stack
            // coroutines.
            if (job == null || !job.isActive) {
                pendingPlanJob = viewLifecycleOwner.lifecycleScope.launch {
                    // Suspends until planUiModels emits a non-empty list. The job belongs to the
                    // view lifecycle scope, so it ends with the view.
                    val products = planUiModels.first { it.isNotEmpty() }
                    onPlanCardsResolved(products)
                }
            }
        }
    }

    internal fun onPlanCardsResolved(products: List<PlanUiModel>) {
        // Ends any wait for plans, since a list is now in hand.
        pendingPlanJob?.cancel()
        pendingPlanJob = null
        // Skeleton teardown happens once. Later plan updates skip it and only redraw the cards.
        if (skeletonsShown) {
            skeletonsShown = false
            SkeletonLoader.clear(binding.packagesSection)
            binding.tvTitle.text = getString(PaywallStrings.choose_your_plan)
            binding.btnStartTrial.alpha = 1f
        }
        update5Plans(products)
    }

    override fun onSetupPaywall(
        sdk: BelsaRen,
        screenConfig: PaywallScreenConfig?,
        variant: VariantConfig?,
    ) {
        // The title falls back from the trimmed headline to the trimmed body text to unlock_pro.
        // For example, headline " " with body "Go Pro" gives "Go Pro".
        val headline = variant?.headlineText?.trim().orEmpty()
        val fallback = variant?.bodyText?.trim().orEmpty()
        binding.tvCompareTitle.text = when {
            headline.isNotEmpty() -> headline
            fallback.isNotEmpty() -> fallback
            else -> getString(PaywallStrings.unlock_pro)
        }
        binding.tvPremium.linearGradient()
        showCloseButtonAfterDelay(binding.btnClose, screenConfig?.xButtonDelaySec)

        // A null result leaves the layout's text in place. updateBillingText later overwrites it
        // once a product is known.
        val ctaBtnText = pickCtaButtonText(screenConfig, variant)
        if (ctaBtnText != null) {
            binding.btnStartTrial.text = ctaBtnText
        }

        val defaultProductId = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.config)
        // The default is applied only when nothing is selected yet, so an earlier selection
        // survives a repeated setup.
        if (selectedProductId == null) {
            setSelectedProductId(defaultProductId)
        }
        // Buys only a product in latestSubs with the selected id. Before subscriptions load, or
        // when no product matches, a short snackbar is shown instead.
        binding.btnStartTrial.setOnClickListener {
            latestSubs.firstOrNull { it.productId == selectedProductId }?.let { product ->
                launchPurchase(product.productId)
            } ?: Snackbar.make(binding.root, "Product not loaded yet", Snackbar.LENGTH_SHORT).show()
        }
        binding.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(sdk) }
        binding.tvTerms.setOnClickListener { openTermsOfUse(sdk) }
        binding.tvCancel.setOnClickListener { requireActivity().finish() }

        val rowsContainer = binding.compareRowsContainer
        // Cleared first so that running setup again does not duplicate rows.
        rowsContainer.removeAllViews()
        // Rows without a title are dropped. Sources are tried in order: variant rows, then the SDK
        // table rows, then the feature list, and only the first non-empty source is used.
        val compareRows = variant?.freeVsPaid.orEmpty().filter { !it.title.isNullOrBlank() }
        val tableRows = sdk.paywallConfig.freeVsPaidRows.filter { !it.title.isNullOrBlank() }

        when {
            compareRows.isNotEmpty() -> {
                compareRows.forEach { cfg -> addCompareRow(layoutInflater, rowsContainer, cfg) }
            }
            tableRows.isNotEmpty() -> {
                tableRows.forEach { cfg -> addCompareRow(layoutInflater, rowsContainer, cfg) }
            }
            else -> {
                // Feature rows come from string resources and show a check in both columns. A
                // descriptionRes of 0 means no subtitle.
                sdk.paywallConfig.features.forEach { feat ->
                    val item = FeatureRowBinding.inflate(layoutInflater, rowsContainer, false)
                    item.tvFeature.setText(feat.titleRes)
                    if (feat.descriptionRes != 0) {
                        item.tvFeatureSubtitle.setText(feat.descriptionRes)
                        item.tvFeatureSubtitle.visibility = View.VISIBLE
                    } else {
                        item.tvFeatureSubtitle.visibility = View.GONE
                    }
                    item.ivFreeCell.setImageResource(DrawableIds.ic_free_paid_cell_check)
                    item.ivPremiumCell.setImageResource(DrawableIds.ic_free_paid_cell_check)
                    rowsContainer.addView(item.root)
                }
            }
        }

        // Plays only when layout animations are enabled for this context and have not played
        // before.
        if (!layoutAnimationsPlayed && requireContext().arePaywallLayoutAnimationsEnabled()) {
            layoutAnimationsPlayed = true
            val animatedRows = ArrayList<View>(rowsContainer.childCount)
            for (index in 0 until rowsContainer.childCount) {
                animatedRows += rowsContainer.getChildAt(index)
            }
            if (animatedRows.isNotEmpty()) {
                // Rows start 10 dp lower, computed as density times 10 px, so at density 3 that is
                // 30 px.
                val translatePx = resources.displayMetrics.density * 10f
                animatedRows.forEach { row -> row.preparePaywallStaggerEntrance(translatePx) }
                // Posted so the animations begin after the current layout pass. Row i waits 80 × i
                // ms, so the fourth row starts at 240 ms, and each row runs 200 ms.
                rowsContainer.post {
                    animatedRows.forEachIndexed { index, row ->
                        row.animate()
                            .alpha(1f)
                            .translationY(0f)
                            .setDuration(200L)
                            .setStartDelay(80L * index)
                            .start()
                    }
                }
            }
        }

        // Placeholders go up before collection starts, and the first non-empty emission replaces
        // them.
        showSkeletons()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects for the life of the view, and every emission also refreshes the billing
            // text.
            planUiModels.collect { products ->
                if (_binding == null) return@collect
                if (products.isEmpty()) {
                    handlePlanListUnavailable()
                } else {
                    onPlanCardsResolved(products)
                }
                updateBillingText()
            }
        }

        val featureHeader = binding.compareFeatureHeader
        PremiumSurfaceStyler.applyFreePaid1CompareTableHeaderBackground(
            featureHeader,
            resources
        )
        PremiumSurfaceStyler.applyPrimaryCtaBar(binding.btnStartTrial, resources)
    }

    fun update5Plans(products: List<PlanUiModel>) {
        // Only the first non-empty list counts as the first render. An empty list leaves
        // hasPlanCards unchanged, so the animation still waits for real plans.
        val firstRender = products.isNotEmpty() && !hasPlanCards
        if (products.isNotEmpty()) {
            hasPlanCards = true
        }
        planProductIds = products.map { it.productId }
        val b = binding

        // Cards are laid out horizontally when planOrder is "grid" in any case, matching the
        // skeleton layout chosen in showSkeletons.
        PlanCardRenderer2.render(
            refs = PlanCardsRenderRefs(
                packagesScroll = b.packagesScroll,
                packagesSection = b.packagesSection,
                inflater = layoutInflater,
                resources = resources,
                lifecycleOwner = viewLifecycleOwner,
                widthFallbackView = b.root,
                verticalRevealParent = b.contentScroll,
            ),
            plans = products,
            selectedProductId = selectedProductId,
            config = PlanCardsRenderConfig(
                isHorizontal = screenConfig()
                    ?.variant
                    ?.planOrder
                    .equals("grid", ignoreCase = true),
                selectedBg = DrawableIds.bg_freetrial_media_card_selected,
                unselectedBg = DrawableIds.bg_media_trial_card,
                animateCardEntrance = firstRender,
            ),
            skipThreeCardPeekScroll = false,
            onPeekScheduled = {},
            onCardBound = cardState,
            onPlanSelected = { plan ->
                // A tapped card becomes the selection; the cards are drawn again to show it.
                setSelectedProductId(plan.productId)
                update5Plans(products)
            },
        )
        // Billing text depends on a loaded plan, so it is skipped for an empty list.
        if (products.isNotEmpty()) updateBillingText()
    }

    fun updateBillingText() {
        // Returns without touching the views when nothing is selected or the selection is not in
        // latestSubs, so the previous text stays.
        val selectedId = selectedProductId ?: return
        val product = latestSubs.firstOrNull { it.productId == selectedId } ?: return

        val periodText = PlanPricing.periodLabelForProduct(
            selectedId, latestSubs, resources
        )
        val priceLine = PlanPricing.billingSummaryLine(product, periodText, resources)
        val b = binding

        // Any plan kind other than these three falls back to the yearly text.
        b.tvAutoRenewable.text = when (PlanPricing.resolvePlanKindForDisplay(selectedId, latestSubs)) {
            PlanKind.ANNUAL  -> getString(PaywallStrings.auto_renewable_billed_yearly)
            PlanKind.MONTHLY -> getString(PaywallStrings.auto_renewable_billed_monthly)
            PlanKind.WEEKLY  -> getString(PaywallStrings.auto_renewable_billed_weekly)
            else             -> getString(PaywallStrings.auto_renewable_billed_yearly)
        }

        // A blank summary hides the price view and forgets the last text, so the next non-blank
        // line fades in afresh.
        val hasTrialPrice = priceLine.isNotBlank()
        b.tvTrialThenPrice.visibility = if (hasTrialPrice) View.VISIBLE else View.GONE

        if (!hasTrialPrice) {
            lastTrialPriceText = null
        } else {
            val previous = lastTrialPriceText
            // The first line shown fades in over 200 ms, a changed line crossfades, and an
            // identical line is set again without animation. For example, switching from a weekly
            // to an annual plan crossfades.
            when {
                previous == null -> {
                    b.tvTrialThenPrice.text = priceLine
                    b.tvTrialThenPrice.fadeInPaywallView(200L)
                    lastTrialPriceText = priceLine
                }
                previous != priceLine -> {
                    b.tvTrialThenPrice.crossfadePaywallText(priceLine)
                    lastTrialPriceText = priceLine
                }
                else -> b.tvTrialThenPrice.text = priceLine
            }
        }

        // The button text follows whether the selected product has a free trial, replacing any
        // text set during setup.
        b.btnStartTrial.text = buildCtaText(product.hasFreeTrial)
    }
}
