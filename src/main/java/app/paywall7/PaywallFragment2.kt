/*
 * Builds a paywall screen with a hero image carousel, selectable plan cards and billing labels on
 * top of the PaywallFragment base. onSetupPaywall fills the title, carousel, CTA text and default
 * plan, then shows skeleton placeholders and launches observePlanCards with onPlanCardsResolved
 * and handlePlanListUnavailable as its two outcomes. Resolved plans clear the skeletons and render
 * cards. Selecting a card updates the billing labels and CTA. The carousel advances through one
 * posted Runnable that is cancelled before each reschedule. Cached flags and last-shown texts keep
 * re-renders from replaying animations, and teardown stops the Runnable and unregisters the page
 * callback.
 */
package app.paywall7

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import app.paywall.PlanKind
import app.paywall.PlanResolver
import app.paywall.SliderHeroResolver
import app.paywall.ui.PlanCardRenderer2
import app.paywall.ui.PlanCardsRenderConfig
import app.paywall.ui.PlanCardsRenderRefs
import app.paywall.ui.SkeletonLoader
import app.paywall.ui.crossfadePaywallText
import app.paywall.ui.fadeInPaywallView
import app.paywall5.PaywallFragment
import app.paywall6.PlanUiModel
import paywall3.PaywallSurface
import paywall2.PlanCardBinderDefault
import app.resources.DrawableIds
import app.resources.Dimens
import app.resources.BelsaRen
import app.resources.PaywallStrings
import app.ui.binding.SliderImageAnimationPaywallBinding
import app.ui.palette.PremiumSurfaceStyler
import app.analytics.applyStatusBarInsetsToPadding
import app.analytics.PlanPricing
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PaywallFragment2 : PaywallFragment<SliderImageAnimationPaywallBinding>() {

    /**
     * The single pending auto-advance task, or null when none is posted; cancelAutoScroll removes
     * it from the pager and clears it.
     */
    private var autoScrollRunnable: Runnable? = null
    /**
     * True only while the carousel has two or more slides; both scheduleAutoScroll and the posted
     * Runnable check it, so a post left over from an earlier setup does nothing.
     */
    private var autoPlayEnabled = false

    // Cached state so re-renders do not flicker
    internal var isLoading: Boolean = false
    /**
     * Set on the first non-empty render so the card entrance animation plays once per fragment
     * instance.
     */
    private var plansShown: Boolean = false
    /**
     * Text last put on the trial label; null means the label is hidden, so the next non-blank text
     * fades in instead of crossfading.
     */
    private var lastTrialText: String? = null
    private var lastAutoRenewText: String? = null
    /**
     * Guards showPlanSkeletons against inflating placeholders twice and tells onPlanCardsResolved
     * whether there is anything to clear.
     */
    internal var skeletonsShown: Boolean = false
    /**
     * Collection launched by handlePlanListUnavailable; it is cancelled when plans resolve or the
     * paywall is destroyed.
     */
    private var planJob: Job? = null

    // Plan card views are reused across re-renders
    private var planProductIds: List<String> = emptyList()
    /**
     * Passed to the renderer as the onCardBound handler.
     */
    private val cardSlotPool = PlanCardBinderDefault()
    /**
     * One instance for the fragment's life, so each unregister call matches the callback that was
     * registered earlier.
     */
    private val heroPageCallback = HeroPageChangeCallback(this)

    companion object {
        // The surface travels as its enum name under "arg_surface" in the arguments bundle.
        fun newInstance(surface: PaywallSurface): PaywallFragment2 {
            return PaywallFragment2().apply {
                arguments = Bundle().apply {
                    putString("arg_surface", surface.name)
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = SliderImageAnimationPaywallBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.sliderImageAnimationRoot.applyStatusBarInsetsToPadding()
    }

    override fun onSetupPaywall(sdk: BelsaRen, config: PaywallScreenConfig?, variant: VariantConfig?) {

        // The close-button delay comes from config and may be null when no screen config exists.
        showCloseButtonAfterDelay(binding.btnClose, config?.xButtonDelaySec)

        // A missing or blank headline, for example "   ", falls back to the built-in string.
        val title = variant?.headlineText?.takeIf { !it.isBlank() }
            ?: getString(PaywallStrings.get_unlimited_access)

        // A missing body becomes "", which makes setTitleAndSubtitle hide the subtitle view.
        val subtitle = variant?.bodyText?.trim() ?: ""

        setTitleAndSubtitle(title, subtitle)

        /* ---------------- HERO SLIDES ---------------- */
        val pills = listOf(
            getString(PaywallStrings.slider_hero_pill_1),
            getString(PaywallStrings.slider_hero_pill_2),
            getString(PaywallStrings.slider_hero_pill_3)
        )

        val slides = SliderHeroResolver.resolve(
            config = variant,
            baseAssets = sdk.baseAssets,
            sdkDefaultPillTexts = pills
        )

        // Remove any existing callback first so it is never registered twice
        binding.vpHeroSlider.unregisterOnPageChangeCallback(heroPageCallback)

        // No slides: stop autoplay, hide the whole carousel and drop the adapter so no stale pages
        // stay bound.
        if (slides.isEmpty()) {
            cancelAutoScroll()
            autoPlayEnabled = false
            binding.heroCarouselContainer.visibility = View.GONE
            binding.vpHeroSlider.adapter = null
        } else {
            binding.heroCarouselContainer.visibility = View.VISIBLE

            // A new adapter is built on every setup, replacing any previous one.
            val adapter = SlideAdapter(this, sdk)
            adapter.submitList(slides)
            binding.vpHeroSlider.adapter = adapter

            // Start and end padding let neighbouring pages peek in; this only shows if padding
            // clipping is off on the pager and on its inner RecyclerView, which is child 0.
            val startPadding =
                resources.getDimensionPixelSize(Dimens.slider_hero_peek_padding_start)
            val endPadding =
                resources.getDimensionPixelSize(Dimens.slider_hero_peek_padding_end)
            val pageMargin =
                resources.getDimensionPixelSize(Dimens.slider_hero_page_gap)

            binding.vpHeroSlider.apply {
                clipToPadding = false
                clipChildren = false
                // Keeps up to three pages on each side attached, so the peeked neighbours are
                // already laid out.
                offscreenPageLimit = 3
                setPadding(startPadding, 0, endPadding, 0)

                val transformer = MarginPageTransformer(pageMargin)
                setPageTransformer(transformer)

                (getChildAt(0) as? RecyclerView)?.apply {
                    clipToPadding = false
                    clipChildren = false
                }
            }

            // Register the page callback for the new adapter
            binding.vpHeroSlider.registerOnPageChangeCallback(heroPageCallback)

            // One slide needs neither dots nor autoplay, so the indicator row is emptied and
            // hidden.
            if (slides.size <= 1) {
                cancelAutoScroll()
                autoPlayEnabled = false
                binding.llHeroIndicators.removeAllViews()
                binding.llHeroIndicators.visibility = View.GONE
            } else {
                autoPlayEnabled = true
                setupIndicators(slides.size)
            }

            // Reset to the first page without animation; with three slides this widens dot 0 and
            // posts an advance after 2500 ms.
            binding.vpHeroSlider.setCurrentItem(0, false)

            if (slides.size > 1) {
                updateIndicators(0)
                scheduleAutoScroll()
            }
        }

        /* ---------------- CTA TEXT ---------------- */
        pickCtaButtonText(config, variant)?.let {
            binding.btnStartTrial.text = it
        }

        /* ---------------- PLAN DEFAULT SELECTION ---------------- */
        val defaultPlanId =
            PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.config)
        // An existing selection is kept across setups; the default only fills a null selection.
        if (selectedProductId() == null) setSelectedProductId(defaultPlanId)

        binding.btnStartTrial.setOnClickListener {
            // Uses the current selection, then the default, then an empty id if both are null.
            launchPurchase((selectedProductId() ?: defaultPlanId).orEmpty())
        }

        binding.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(sdk) }
        binding.tvTerms.setOnClickListener { openTermsOfUse(sdk) }
        binding.tvCancelAnytime.setOnClickListener { openSubscriptionManagement() }

        // Placeholders appear before plans are requested; this first launch is not stored in
        // planJob.
        showPlanSkeletons()
        viewLifecycleOwner.lifecycleScope.launch {
            observePlanCards(::onPlanCardsResolved, ::handlePlanListUnavailable)
        }

        PremiumSurfaceStyler.applyPrimaryCtaPill(binding.btnStartTrial, resources)
    }

    /**
     * Builds count equal 6 dp oval dots in the faded primary color, with a 6 dp gap before every
     * dot after the first; updateIndicators later restyles the selected one.
     */
    private fun setupIndicators(count: Int) {
        val p = PremiumSurfaceStyler.palette()
        binding.llHeroIndicators.removeAllViews()

        val dotSize = dpToPx(6)
        val gap = dpToPx(6)

        repeat(count) { index ->
            val dot = View(requireContext())
            val params = LinearLayout.LayoutParams(dotSize, dotSize)
            if (index > 0) params.marginStart = gap
            dot.layoutParams = params

            dot.background = android.graphics.drawable.GradientDrawable().apply {
                shape = android.graphics.drawable.GradientDrawable.OVAL
                setColor(p.primaryAlpha30)
            }

            binding.llHeroIndicators.addView(dot)
        }

        binding.llHeroIndicators.visibility = View.VISIBLE
    }

    /**
     * Truncates toward zero; at density 2.75, 6 dp gives 16.5 and becomes 16 px.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Binding access is wrapped, so a failure there is swallowed, and the field is cleared either
     * way.
     */
    fun cancelAutoScroll() {
        autoScrollRunnable?.let {
            runCatching {
                binding.vpHeroSlider.removeCallbacks(it)
            }
        }
        autoScrollRunnable = null
    }

    /**
     * Gives every dot fresh layout params: the selected one becomes an 18 by 6 dp pill with 3 dp
     * corners in the primary color, the rest 6 dp faded ovals; an index outside the child range
     * leaves no dot selected.
     */
    fun updateIndicators(selectedIndex: Int) {
        val p = PremiumSurfaceStyler.palette()

        val container = binding.llHeroIndicators
        val dotSize = dpToPx(6)
        val activeWidth = dpToPx(18)
        val gap = dpToPx(6)

        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            val isSelected = i == selectedIndex
            val width = if (isSelected) activeWidth else dotSize
            val params = LinearLayout.LayoutParams(width, dotSize)

            if (i > 0) params.marginStart = gap
            view.layoutParams = params

            view.background =
                if (isSelected) {
                    android.graphics.drawable.GradientDrawable().apply {
                        shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                        cornerRadius = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            3f,
                            resources.displayMetrics
                        )
                        setColor(p.primary)
                    }
                } else {
                    android.graphics.drawable.GradientDrawable().apply {
                        shape = android.graphics.drawable.GradientDrawable.OVAL
                        setColor(p.primaryAlpha30)
                    }
                }
        }
    }

    /**
     * Returns without posting when autoplay is off, the view is gone, or the pager has no adapter
     * or at most one page.
     */
    fun scheduleAutoScroll(delayMs: Long = 2500L) {
        if (!autoPlayEnabled) return

        val b = _binding ?: return
        val vp = b.vpHeroSlider
        val adapter = vp.adapter ?: return
        if (adapter.itemCount <= 1) return

        // Removing the previous post first keeps at most one advance pending.
        cancelAutoScroll()

        // The checks repeat at run time because the view, adapter or autoplay flag may have
        // changed during the delay. The last page wraps to the first: with 3 pages, page 2 moves
        // to 0. The Runnable posts no follow-up itself.
        autoScrollRunnable = Runnable {
            val v = _binding ?: return@Runnable
            if (!autoPlayEnabled) return@Runnable
            val currentAdapter = v.vpHeroSlider.adapter ?: return@Runnable
            val count = currentAdapter.itemCount
            if (count <= 1) return@Runnable
            val i = v.vpHeroSlider.currentItem
            v.vpHeroSlider.setCurrentItem(if (i + 1 >= count) 0 else i + 1, true)
        }.also {
            vp.postDelayed(it, delayMs)
        }
    }

    /**
     * Stops autoplay and detaches the callback before the base class tears the view down.
     */
    override fun onDestroyView() {
        cancelAutoScroll()
        runCatching { binding.vpHeroSlider.unregisterOnPageChangeCallback(heroPageCallback) }
        super.onDestroyView()
    }

    /**
     * Uses the nullable binding because this can run after the view is gone; it also cancels the
     * retry collection.
     */
    override fun onPaywallDestroy() {
        planJob?.cancel()
        planJob = null
        cancelAutoScroll()
        _binding?.let { b ->
            runCatching { b.vpHeroSlider.unregisterOnPageChangeCallback(heroPageCallback) }
        }
    }

    /**
     * Acts only when no subscriptions are known. Skeletons return unless already shown, and a new
     * collection starts only if none is active, so repeated failures do not stack collectors.
     */
    internal fun handlePlanListUnavailable() {
        if (latestSubs.isEmpty()) {
            showPlanSkeletons()
            val job = planJob
            if (job == null || !job.isActive) {
                planJob = viewLifecycleOwner.lifecycleScope.launch {
                    observePlanCards(::onPlanCardsResolved, ::handlePlanListUnavailable)
                }
            }
        }
    }

    /**
     * Cancels the retry collection, then, if placeholders are up, clears them, restores the
     * section title and returns the CTA from 0.6 to full opacity.
     */
    internal fun onPlanCardsResolved(plans: List<PlanUiModel>) {
        planJob?.cancel()
        planJob = null
        if (skeletonsShown) {
            skeletonsShown = false
            SkeletonLoader.clear(binding.packagesSection)
            binding.tvChoosePlanTitle.text = getString(PaywallStrings.choose_your_plan)
            binding.btnStartTrial.alpha = 1f
        }
        renderPlans(plans)
    }

    /**
     * Empty subtitle hides its view; any other text, including spaces, keeps it visible.
     */
    fun setTitleAndSubtitle(title: String, subtitle: String) {
        binding.tvTitle.text = title
        val showSubtitle = subtitle.isNotEmpty()
        binding.tvSubtitle.text = subtitle
        binding.tvSubtitle.visibility = if (showSubtitle) View.VISIBLE else View.GONE
    }

    /**
     * Cards lay out horizontally only when planOrder equals "grid" ignoring case; a null planOrder
     * compares false. The billing labels are hidden and the CTA dimmed until plans resolve.
     */
    fun showPlanSkeletons() {
        if (_binding == null) return
        if (skeletonsShown) return
        skeletonsShown = true
        SkeletonLoader.showPlanCardSkeletons(
            inflater = layoutInflater,
            packagesSection = binding.packagesSection,
            packagesScroll = binding.packagesScroll,
            widthFallbackView = binding.root,
            isHorizontal = screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true)
        )

        binding.tvTrialThenPrice.visibility = View.GONE
        binding.tvAutoRenewable.visibility = View.GONE
        binding.btnStartTrial.alpha = 0.6f
    }

    /**
     * Renders the plan cards for the given plans; entrance animation runs only
     * the first time a non-empty list is shown.
     */
    fun renderPlans(plans: List<PlanUiModel>) {
        // Example: an empty first result sets nothing, so the first non-empty list still animates;
        // every later list does not.
        val shouldAnimate = plans.isNotEmpty() && !plansShown
        if (plans.isNotEmpty()) plansShown = true

        // Product ids of the rendered plans
        planProductIds = plans.map { it.productId }

        // Card selection first stores the product id, then refreshes labels, since
        // updateBillingLabels reads that selection.
        PlanCardRenderer2.render(
            refs = PlanCardsRenderRefs(
                packagesScroll = binding.packagesScroll,
                packagesSection = binding.packagesSection,
                inflater = layoutInflater,
                resources = resources,
                lifecycleOwner = viewLifecycleOwner,
                widthFallbackView = binding.root,
                verticalRevealParent = binding.contentScroll,
                verticalRevealBottomClearancePx = 0
            ),
            plans = plans,
            selectedProductId = selectedProductId(),
            config = PlanCardsRenderConfig(
                isHorizontal = screenConfig()
                    ?.variant
                    ?.planOrder
                    .equals("grid", ignoreCase = true),
                selectedBg = DrawableIds.bg_freetrial_media_card_selected,
                unselectedBg = DrawableIds.bg_media_trial_card,
                animateCardEntrance = shouldAnimate
            ),
            skipThreeCardPeekScroll = isLoading,
            onPeekScheduled = {},
            onCardBound = cardSlotPool,
            onPlanSelected = { plan ->
                setSelectedProductId(plan.productId)
                updateBillingLabels()
            },
        )
        // With no plans the labels keep their earlier state.
        if (plans.isNotEmpty()) updateBillingLabels()
    }

    /**
     * Returns early, leaving the labels untouched, when nothing is selected or no known
     * subscription matches the selected id.
     */
    fun updateBillingLabels() {
        val selectedId = selectedProductId() ?: return
        val info: SubscriptionInfo = latestSubs.firstOrNull {
            it.productId == selectedId
        } ?: return

        val periodLabel = PlanPricing.periodLabelForProduct(
            selectedId,
            latestSubs,
            resources
        )

        val trialText = PlanPricing.billingSummaryLine(
            info,
            periodLabel,
            resources
        )

        // Hidden clears the cached text; first text fades in, changed text crossfades, and
        // identical text is set without animation.
        val hasTrialText = !trialText.isBlank()
        binding.tvTrialThenPrice.visibility =
            if (hasTrialText) View.VISIBLE else View.GONE

        if (!hasTrialText) {
            lastTrialText = null
        } else {
            when {
                lastTrialText == null -> {
                    binding.tvTrialThenPrice.text = trialText
                    binding.tvTrialThenPrice.fadeInPaywallView(200L)
                    lastTrialText = trialText
                }
                lastTrialText != trialText -> {
                    binding.tvTrialThenPrice.crossfadePaywallText(trialText)
                    lastTrialText = trialText
                }
                else -> binding.tvTrialThenPrice.text = trialText
            }
        }

        // Plan kinds other than weekly, monthly and annual fall back to the yearly footer.
        val kind = PlanPricing.resolvePlanKindForDisplay(
            selectedId,
            latestSubs
        )

        val footer = when (kind) {
            PlanKind.MONTHLY -> getString(
                PaywallStrings.auto_renewable_billed_monthly
            )
            PlanKind.WEEKLY -> getString(
                PaywallStrings.auto_renewable_billed_weekly
            )
            PlanKind.ANNUAL -> getString(
                PaywallStrings.auto_renewable_billed_yearly
            )
            else -> getString(
                PaywallStrings.auto_renewable_billed_yearly
            )
        }

        // The footer label follows the same hide, fade-in, crossfade and plain-set sequence as the
        // trial label.
        binding.tvAutoRenewable.visibility =
            if (!footer.isBlank()) View.VISIBLE else View.GONE

        if (footer.isBlank()) {
            lastAutoRenewText = null
        } else {
            when {
                lastAutoRenewText == null -> {
                    binding.tvAutoRenewable.text = footer
                    binding.tvAutoRenewable.fadeInPaywallView(200L)
                    lastAutoRenewText = footer
                }
                lastAutoRenewText != footer -> {
                    binding.tvAutoRenewable.crossfadePaywallText(footer)
                    lastAutoRenewText = footer
                }
                else -> binding.tvAutoRenewable.text = footer
            }
        }

        // The CTA text is rebuilt from whether the selected subscription has a free trial.
        binding.btnStartTrial.text = buildCtaText(info.hasFreeTrial)
    }
}
