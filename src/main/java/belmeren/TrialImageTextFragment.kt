/*
 * Shows a paywall screen with a central logo, headline, a benefits carousel that pages itself, and
 * a pricing line, then picks which product the purchase button buys. onSetupPaywall fills the
 * views from the variant config and sets up the carousel and indicators. It then starts a
 * coroutine that waits for subscription data, splits the products into trial and non-trial ids,
 * and applies the toggle and pricing summary. The carousel's page callback and the posted
 * auto-scroll runnable feed each other, so each selected page schedules the next one.
 * onDestroyView breaks that loop and detaches the callback.
 */
package belmeren

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import app.ui.binding.TrialImageTextBinding
import app.resources.BelsaRen
import inappsdk.R
import kotlinx.coroutines.launch
import app.paywall5.PaywallFragment
import app.paywall5.loadImageTextCentralLogo
import paywall3.PaywallSurface
import app.paywall.PlanResolver
import app.ui.palette.PremiumSurfaceStyler
import timber.log.Timber
import app.analytics.BenefitResolver as ApiVariantMapper
import app.paywall4.BenefitsAdapter
import app.belsaren.wiring.KoinViewModelFactory
import app.paywall3.KoinLocator
import app.analytics.PlanPricing
import app.analytics.applyStatusBarInsetsToPadding
import app.analytics.gone
import app.analytics.show
import app.banner.SinglePlanTrialViewModel

/**
 * Image-and-text paywall: central logo, headline, benefits carousel with page indicators,
 * and an optional toggle between the trial and the non-trial product.
 */
class TrialImageTextFragment : PaywallFragment<TrialImageTextBinding>() {

    /**
     * Both ids stay null until the coroutine in onSetupPaywall has subscription data, so the
     * toggle stays hidden until then.
     */
    var trialProductId: String? = null
    var nonTrialProductId: String? = null

    /**
     * The view model is scoped to this fragment and created through the Koin-backed factory.
     */
    private val viewModel: SinglePlanTrialViewModel by viewModels { KoinViewModelFactory(KoinLocator.getKoin()) }

    /**
     * Set to true only in onSetupPaywall when there are at least two benefits, so
     * scheduleAutoScroll does nothing for zero or one page.
     */
    private var autoScrollEnabled = false
    private var autoScrollRunnable: Runnable? = null
    /**
     * Every page selection, whether from a swipe or the runnable, redraws the dots and restarts
     * the 2.5 s timer. A manual swipe therefore postpones the next automatic move.
     */
    private val pageChangeCallback = object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateIndicators(position)
            scheduleAutoScroll(2500L)
        }
    }

    private fun applyToggleAndSelection(screenConfig: PaywallScreenConfig?, variantConfig: VariantConfig?) {
        // The toggle needs both a trial and a non-trial product and must not be disabled by the variant.
        val showToggle = variantConfig?.showTrialToggle != false &&
            variantConfig?.trialToggle?.show != false &&
            trialProductId != null && nonTrialProductId != null
        Timber.tag("Fragment").d("showToggle: $showToggle")
        if (!showToggle) {
            binding.toggleContainer.gone()
        } else {
            binding.toggleContainer.show()
        }
        if (!showToggle) {
            // If the toggle is hidden, the selection falls back in order: trial id, then non-trial
            // id, then the view model's resolved plan.
            setSelectedProductId(
                trialProductId ?: nonTrialProductId
                    ?: viewModel.resolve(screenConfig, latestSubs).productId
            )
            binding.btnStartTrial.text = buildCtaText(selectedProductId == trialProductId)
            return
        }
        // Only replaces the selection when it is neither of the two ids. A null defaultChecked
        // counts as checked and picks the trial product.
        if (!listOfNotNull(trialProductId, nonTrialProductId).toSet().contains(selectedProductId)) {
            val productId = if (variantConfig?.trialToggle?.defaultChecked == false) {
                nonTrialProductId ?: trialProductId
            } else {
                trialProductId ?: nonTrialProductId
            }
            setSelectedProductId(productId)
        }
        val isTrialSelected = selectedProductId == trialProductId
        binding.switchTrialBundle.setChecked(isTrialSelected, false, false)
        androidx.compose.runtime.u2_2(this, 27).invoke(isTrialSelected)
        binding.switchTrialBundle.setOnCheckedChangeListener { _, isChecked -> androidx.compose.runtime.u2_2(this, 27).invoke(isChecked) }
    }

    /** Returns the first offered product with a free trial and the first one without. */
    private fun resolveTrialAndNonTrialProductIds(
        productIds: List<String>,
        subs: List<SubscriptionInfo>
    ): Pair<String?, String?> {
        if (productIds.isEmpty()) return Pair(null, null)
        val subsById = subs.associateBy { it.productId }
        // A product with no matching subscription entry, or one whose hasFreeTrial is neither true
        // nor false, lands in neither list.
        var trialIds = productIds.filter { subsById[it]?.hasFreeTrial == true }
        if (trialIds.size > 1) {
            // Orders the ids by their position in latestSubs. In the call from onSetupPaywall,
            // subs is latestSubs, so each id is found there.
            trialIds = trialIds.sortedBy { id -> latestSubs.indexOfFirst { sub -> sub.productId == id } }
        }
        var nonTrialIds = productIds.filter { subsById[it]?.hasFreeTrial == false }
        if (nonTrialIds.size > 1) {
            nonTrialIds = nonTrialIds.sortedBy { id -> latestSubs.indexOfFirst { sub -> sub.productId == id } }
        }
        return Pair(trialIds.firstOrNull(), nonTrialIds.firstOrNull())
    }

    /**
     * The result is truncated toward zero. For example, 6 dp at density 2.625 is 15.75, which
     * becomes 15 px.
     */
    fun dpToPx(dp: Int): Int =
        (resources.displayMetrics.density * dp).toInt()

    /**
     * Returns early when auto-scroll is off, the view is gone or there is at most one page. It
     * then cancels any pending runnable, so at most one stays posted.
     */
    fun scheduleAutoScroll(delayMs: Long) {
        if (!autoScrollEnabled) return
        val vpBenefits = _binding?.vpBenefits ?: return
        if ((vpBenefits.adapter?.itemCount ?: 0) <= 1) return
        cancelAutoScroll()
        autoScrollRunnable = Runnable {
            // The adapter is checked again when the runnable fires, because it may have been
            // replaced or set to null after posting.
            val currentAdapter = binding.vpBenefits.adapter ?: return@Runnable
            if (currentAdapter.itemCount <= 1) return@Runnable
            // Wraps around at the end. With 4 pages and current item 3, (3 + 1) % 4 gives 0.
            val next = (binding.vpBenefits.currentItem + 1) % currentAdapter.itemCount
            binding.vpBenefits.setCurrentItem(next, true)
        }
        vpBenefits.postDelayed(autoScrollRunnable!!, delayMs)
    }

    fun cancelAutoScroll() {
        // runCatching keeps removal from failing if the binding can no longer be read once the
        // view is torn down.
        autoScrollRunnable?.let {
            runCatching { binding.vpBenefits.removeCallbacks(it) }
        }
        autoScrollRunnable = null
    }

    /**
     * Restyles the dots built by updateIndicatorsCount without recreating them. The selected one
     * becomes an 18 dp wide capsule and the rest are 6 dp circles.
     */
    fun updateIndicators(selectedIndex: Int) {
        val palette = PremiumSurfaceStyler.palette()
        val container = binding.llBenefitIndicators
        val dotSize = dpToPx(6)
        val capsuleWidth = dpToPx(18)
        val gap = dpToPx(6)
        for (i in 0 until container.childCount) {
            val dot = container.getChildAt(i)
            val isSelected = i == selectedIndex
            val width = if (isSelected) capsuleWidth else dotSize
            val params = LinearLayout.LayoutParams(width, dotSize)
            if (i > 0) params.marginStart = gap
            dot.layoutParams = params
            dot.background = if (isSelected) {
                android.graphics.drawable.GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // A 3 dp radius is half the 6 dp height, so the capsule ends are fully
                    // rounded.
                    cornerRadius = android.util.TypedValue.applyDimension(
                        android.util.TypedValue.COMPLEX_UNIT_DIP,
                        3f,
                        resources.displayMetrics
                    )
                    setColor(palette.primary)
                }
            } else {
                android.graphics.drawable.GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(palette.primaryAlpha30)
                }
            }
        }
    }

    companion object {
        fun newInstance(surface: PaywallSurface): TrialImageTextFragment =
            TrialImageTextFragment().apply {
                // Stores the surface's enum name under "arg_surface".
                arguments = Bundle().apply { putString("arg_surface", surface.name) }
            }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TrialImageTextBinding =
        TrialImageTextBinding.inflate(inflater, container, false)

    fun updatePricingSummary() {
        // Returns without touching the text if nothing is selected or the selected product is not
        // in latestSubs.
        val idSel = selectedProductId ?: return
        val p = latestSubs.firstOrNull { it.productId == idSel } ?: return
        // The label comes from the chosen product's id and the whole subscription list. It is then
        // formatted together with that product's details.
        val period = PlanPricing.periodLabelForProduct(idSel, latestSubs, resources)
        val summary = PlanPricing.billingSummaryLine(p, period, resources)
        binding.tvPricingBilled.text = summary
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyStatusBarInsetsToPadding(binding.root)
    }

    override fun onDestroyView() {
        // Runs before super so the pending runnable and page callback are released while the
        // binding can still be read.
        cancelAutoScroll()
        runCatching { binding.vpBenefits.unregisterOnPageChangeCallback(pageChangeCallback) }
        runCatching { Glide.with(this).clear(binding.ivLogoCentral) }
        super.onDestroyView()
    }

    override fun onSetupPaywall(
        sdk: BelsaRen,
        screenConfig: PaywallScreenConfig?,
        variantConfig: VariantConfig?
    ) {
        showCloseButtonAfterDelay(binding.btnClose, screenConfig?.xButtonDelaySec)

        variantConfig?.headlineText?.takeIf { it.isNotBlank() }?.let {
            binding.tvTitle.text = it
        }
        variantConfig?.bodyText?.takeIf { it.isNotBlank() }?.let {
            binding.tvSubtitle.text = it
        }

        val resolvedBenefits = ApiVariantMapper.resolve(resources, variantConfig, sdk.paywallConfig)
        // Unregistering first means a repeated setup call never leaves the same callback
        // registered twice.
        binding.vpBenefits.unregisterOnPageChangeCallback(pageChangeCallback)
        if (resolvedBenefits.isEmpty()) {
            cancelAutoScroll()
            autoScrollEnabled = false
            binding.benefitsCarouselContainer.visibility = View.GONE
            binding.vpBenefits.adapter = null
        } else {
            binding.benefitsCarouselContainer.visibility = View.VISIBLE
            val adapter = BenefitsAdapter(this)
            adapter.submitList(resolvedBenefits)
            binding.vpBenefits.adapter = adapter
            // Side padding combined with turned-off clipping lets neighbouring pages show at the
            // edges.
            val peekStart = resources.getDimensionPixelSize(R.dimen.trial_benefit_peek_padding_start)
            val peekEnd = resources.getDimensionPixelSize(R.dimen.trial_benefit_peek_padding_end)
            binding.vpBenefits.apply {
                clipToPadding = false
                clipChildren = false
                offscreenPageLimit = 3
                setPadding(peekStart, 0, peekEnd, 0)
                setPageTransformer(null)
            }
            binding.vpBenefits.registerOnPageChangeCallback(pageChangeCallback)
            val singleBenefit = resolvedBenefits.size <= 1
            if (singleBenefit) {
                cancelAutoScroll()
                autoScrollEnabled = false
                // With a single benefit the dots are removed, not just hidden, and auto-scroll is
                // turned off.
                binding.llBenefitIndicators.removeAllViews()
                binding.llBenefitIndicators.visibility = View.GONE
            } else {
                autoScrollEnabled = true
                updateIndicatorsCount(resolvedBenefits.size)
                binding.llBenefitIndicators.visibility = View.VISIBLE
            }
            // Jumps to the first page without animation. If that triggers onPageSelected, its
            // schedule call and the one below still leave only one runnable pending.
            binding.vpBenefits.setCurrentItem(0, false)
            if (!singleBenefit) {
                updateIndicators(0)
                scheduleAutoScroll(2500L)
            }
        }

        pickCtaButtonText(screenConfig, variantConfig)?.let {
            binding.btnStartTrial.text = it
        }

        // Applies a surface default only when nothing was selected before. The coroutine below may
        // still replace it if it is neither the trial nor the non-trial id.
        if (selectedProductId == null) {
            setSelectedProductId(
                PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.config)
            )
        }

        binding.btnStartTrial.setOnClickListener { launchPurchase(selectedProductId.orEmpty()) }
        binding.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(sdk) }
        binding.tvTerms.setOnClickListener { openTermsOfUse(sdk) }
        binding.tvCancel.setOnClickListener { binding.btnClose.performClick() }

        // Launched in the view lifecycle scope, so it is cancelled with the view and
        // applyToggleAndSelection never touches a destroyed binding.
        viewLifecycleOwner.lifecycleScope.launch {
            awaitLatestSubs()
            val productIds = latestSubs.map { it.productId }
            val (trialId, nonTrialId) = resolveTrialAndNonTrialProductIds(productIds, latestSubs)
            trialProductId = trialId
            nonTrialProductId = nonTrialId
            applyToggleAndSelection(screenConfig, variantConfig)
            // Runs after applyToggleAndSelection, so the summary uses the final selection.
            updatePricingSummary()
        }

        PremiumSurfaceStyler.applyPrimaryCtaHalf(binding.btnStartTrial, resources)
        binding.ivLogoCentral.loadImageTextCentralLogo(this, variantConfig, sdk)

        logHeroDebug()
    }

    /**
     * Rebuilds every dot from scratch in the unselected style. updateIndicators must then be
     * called to mark the current page.
     */
    private fun updateIndicatorsCount(count: Int) {
        val palette = PremiumSurfaceStyler.palette()
        val container = binding.llBenefitIndicators
        container.removeAllViews()
        val dotSize = dpToPx(6)
        val gap = dpToPx(6)
        repeat(count) { i ->
            val dot = android.view.View(requireContext())
            val params = LinearLayout.LayoutParams(dotSize, dotSize)
            if (i > 0) params.marginStart = gap
            dot.layoutParams = params
            dot.background = android.graphics.drawable.GradientDrawable().apply {
                shape = android.graphics.drawable.GradientDrawable.OVAL
                setColor(palette.primaryAlpha30)
            }
            container.addView(dot)
        }
    }

    private fun logHeroDebug() {
        // Returns quietly when the fragment has no context.
        val ctx = context ?: return
        val cfg = ctx.resources.configuration
        val maxPx = ctx.resources.getDimensionPixelSize(R.dimen.trial_image_text_central_hero_max_width)
        Timber.tag("PaywallDimen").d(
            "heroMax=%dpx, sw=%ddp, w=%ddp, h=%ddp",
            maxPx,
            cfg.smallestScreenWidthDp,
            cfg.screenWidthDp,
            cfg.screenHeightDp
        )
    }
}
