/*
 * Runs a paywall screen with a hero animation or image, a collapsing header, a benefit list, plan
 * cards and a footer with the call to action. onSetupPaywall fills in the fixed content, shows
 * skeleton cards and starts collecting plans. onPlanCardsResolved then clears the skeletons and
 * passes the list to renderPlans, and updateBillingSummary writes the billing text for the
 * selected product. On the first non-empty plan list, the app bar collapses and the selected card
 * scrolls into view above the footer, using computeFooterClearance and snapToPackage. Most
 * deferred steps recheck _binding and isAdded because the view may be gone by then, and
 * onPaywallDestroy undoes the listeners and the pending plan job.
 */
package app.paywall7

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.analytics.BenefitResolver
import app.analytics.PlanPricing
import app.paywall.PlanKind
import app.paywall.PlanResolver
import app.paywall.ui.PlanCardRenderer2
import app.paywall.ui.PlanCardsRenderConfig
import app.paywall.ui.PlanCardsRenderRefs
import app.paywall.ui.SkeletonLoader
import app.paywall.ui.applyVerticalPlanReveal
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.paywall.ui.crossfadePaywallText
import app.paywall.ui.ensureScrollRangeForFooterSnap
import app.paywall.ui.fadeInPaywallView
import app.paywall.ui.footerOverlapPx
import app.paywall4.PaywallInsetsListener
import app.paywall5.FreetrialBenefitRows
import app.paywall5.PaywallFragment
import app.paywall6.PlanUiModel
import app.resources.Dimens
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.resources.PaywallStrings
import app.ui.binding.StaticImageAnimationPaywallBinding
import app.ui.palette.PremiumSurfaceStyler
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.appbar.AppBarLayout
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import paywall2.PlanCardBinderDefault
import paywall3.PaywallSurface
import timber.log.Timber

/**
 * Plan-card paywall built on the StaticImageAnimationPaywallBinding layout; the base
 * PaywallFragment supplies binding, selectedProductId, latestSubs and productIds, which the
 * methods here read and write.
 */
class PaywallFragment3 : PaywallFragment<StaticImageAnimationPaywallBinding>() {

    /** The pinned header's colour once the app bar is collapsed: the paywall surface. */
    val headerBackgroundColor: Int get() = androidx.core.content.ContextCompat.getColor(requireContext(), app.resources.ColorRes.freetrial_surface)

    companion object {
        // Stores the surface by its enum name under "arg_surface" so the fragment can be recreated
        // from its arguments alone.
        fun newInstance(surface: PaywallSurface): PaywallFragment3 =
            PaywallFragment3().apply {
                arguments = Bundle().apply { putString("arg_surface", surface.name) }
            }
    }

    /**
     * Makes sure the pinned header's insets listener is installed only once per view;
     * onPaywallDestroy resets it so a new view gets its own listener.
     */
    private var insetsApplied     = false
    /**
     * The header listener now attached to appBar, kept so it can be removed before a replacement
     * is added or when the view is destroyed.
     */
    private var appBarListener: HeaderOffsetListener? = null
    private var animatePlans      = false
    /**
     * Becomes true with the first non-empty plan list, so the card entrance animation and the
     * automatic reveal run only once.
     */
    private var hasPlans          = false
    /**
     * The last texts shown under the plans; null means the view has not appeared yet, so the next
     * non-null text fades in instead of crossfading.
     */
    private var lastTrialText: String?     = null
    private var lastRenewableText: String? = null
    /**
     * Set the first time the benefit rows are staggered; nothing in this class resets it, so the
     * entrance runs at most once per fragment instance.
     */
    private var benefitsStaggered = false
    /**
     * True while skeleton cards fill packagesSection; it keeps them from being added twice and
     * tells onPlanCardsResolved to clear them.
     */
    internal var skeletonShown     = false
    /**
     * The plan collection started when the list was unavailable; cancelled once cards arrive or
     * the view is destroyed.
     */
    private var planRevealJob: Job? = null
    internal var pendingScrollTarget: Int = 0

    private val configLazy: Lazy<PaywallScreenConfig?> = lazy { screenConfig() }
    private val footerSnapHelper = PlanCardBinderDefault()
    /**
     * Checks twice, once when posting and again when the action runs, because the view can be
     * destroyed while the action waits in the footer's queue.
     */
    internal fun postFooterAction(action: () -> Unit) {
        if (_binding == null || !isAdded) return
        val b = binding
        b.footerSection.post {
            if (_binding == null || !isAdded) return@post
            action()
        }
    }

    /**
     * String?.equals returns false when the variant or planOrder is null, so a missing config
     * means a vertical list; "GRID" in any case counts as grid.
     */
    internal fun isGridLayout(): Boolean {
        return screenConfig()?.variant
            ?.planOrder
            .equals("grid", ignoreCase = true)
    }

    /**
     * Tears down in the reverse order of setup. The offset listener and the insets listener are
     * removed so they do not outlive the view, and insetsApplied is cleared so the next view
     * installs its own listener. The reveal job is cancelled and the looping Lottie animation is
     * stopped.
     */
    override fun onPaywallDestroy() {
        val listener = appBarListener
        if (listener != null) {
            _binding?.appBar?.removeOnOffsetChangedListener(listener)
        }
        appBarListener = null
        _binding?.let { ViewCompat.setOnApplyWindowInsetsListener(it.pinnedHeader, null) }
        insetsApplied = false
        planRevealJob?.cancel()
        planRevealJob = null
        _binding?.heroLottie?.cancelAnimation()
    }

    override fun onSetupPaywall(
        sdk: BelsaRen,
        sdkConfig: PaywallScreenConfig?,
        variant: VariantConfig?,
    ) {
        val b = binding
        // The padding is read before the listener is installed, so the listener always builds on
        // the layout's own top padding rather than on a value it already changed.
        if (!insetsApplied) {
            insetsApplied = true
            val pinnedHeader = b.pinnedHeader
            val paddingTop = pinnedHeader.paddingTop
            ViewCompat.setOnApplyWindowInsetsListener(pinnedHeader, PaywallInsetsListener(paddingTop, 1))
            ViewCompat.requestApplyInsets(pinnedHeader)
        }
        // Hero
        val baseAssets = sdk.baseAssets
        // The hero is chosen in this order: Lottie animation, then the app icon image, then a
        // built-in drawable shown with CENTER_INSIDE.
        if (baseAssets.fallbackHeroLottieRes != null) {
            b.heroLottie.isVisible = true
            b.heroImage.isVisible = false
            b.heroLottie.setAnimation(baseAssets.fallbackHeroLottieRes!!)
            b.heroLottie.repeatCount = LottieDrawable.INFINITE
            // When UI animations are off, the animation is held on its first frame instead of
            // being hidden.
            if (sdk.iapTheme.enableUiAnimations) {
                b.heroLottie.playAnimation()
            } else {
                b.heroLottie.pauseAnimation()
                b.heroLottie.progress = 0f
            }
        } else if (baseAssets.fallbackAppIconImageRes != null) {
            b.heroLottie.isVisible = false
            b.heroImage.isVisible = true
            b.heroImage.setImageResource(baseAssets.fallbackAppIconImageRes!!)
        } else {
            b.heroLottie.isVisible = false
            b.heroImage.isVisible = true
            b.heroImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            b.heroImage.setImageResource(DrawableIds.ic_unlimited_scans)
        }
        // A blank headline counts as missing and falls back to the default string; the subtitle is
        // trimmed, and setHeader hides it when empty.
        val title = variant?.headlineText
            ?.takeIf { it.isNotBlank() }
            ?: getString(PaywallStrings.unlock_premium_features)
        val subtitle = variant?.bodyText?.trim().orEmpty()
        setHeader(title, subtitle)
        showCloseButtonAfterDelay(b.btnClose, sdkConfig?.xButtonDelaySec)
        val defaultCta = pickCtaButtonText(sdkConfig, variant)
        // The text set in the layout stays unless pickCtaButtonText gives one;
        // updateBillingSummary later overwrites it based on the free trial.
        if (defaultCta != null) {
            b.btnStartTrial.text = defaultCta
        }
        val productId = PlanResolver.resolveDefaultSelectedProductIdForSurface(
            surface = surface,
            model = sdk.config,
        )
        // Keeps a selection the user already made when setup runs again.
        if (selectedProductId == null) selectedProductId = productId
        b.btnStartTrial.setOnClickListener(app.paywall4.DispatchingClickListener(6, this, productId))
        b.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(sdk) }
        b.tvTerms.setOnClickListener { openTermsOfUse(sdk) }
        b.tvCancelAnytime.setOnClickListener { openSubscriptionManagement() }
        val resolved = BenefitResolver.resolve(resources, variant, sdk.paywallConfig)
        // The container is hidden when no benefits resolve, so it takes no space.
        b.benefitsListContainer.isVisible = resolved.isNotEmpty()
        if (resolved.isNotEmpty()) {
            FreetrialBenefitRows.populateFreetrialBenefitRows(
                fragment = this,
                container = b.benefitsListContainer,
                inflater = layoutInflater,
                resources = resources,
                variantConfig = variant,
                paywallConfig = sdk.paywallConfig,
            )
            // Staggering needs both the one-time flag and layout animations turned on for the
            // device.
            if (!benefitsStaggered && arePaywallLayoutAnimationsEnabled(requireContext())) {
                benefitsStaggered = true
                FreetrialBenefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(
                    fragment = this,
                    container = b.benefitsListContainer,
                    resources = resources,
                )
            }
        }
        // Skeletons go up before collection starts, so the plan area is never empty while prices
        // load; the CTA is dimmed until real cards arrive.
        showPlanSkeletons()
        viewLifecycleOwner.lifecycleScope.launch {
            // Plans resolved (cards, then the billing summary) or unavailable, per billing list.
            ViewLifecycleCollector2()
        }
        PremiumSurfaceStyler.applyPrimaryCtaPill(b.btnStartTrial, resources)
        // Setup can run more than once for the same view, so the old listener is removed first to
        // keep a single listener on the bar.
        val previousListener = appBarListener
        if (previousListener != null) {
            _binding?.appBar?.removeOnOffsetChangedListener(previousListener)
        }
        val headerListener = HeaderOffsetListener(this, sdk)
        _binding?.appBar?.let { appBar ->
            appBar.addOnOffsetChangedListener(headerListener)
            // Deliver the current offset once so the header starts in the right state.
            appBar.post {
                // The posted call can run after the view is destroyed, hence the binding check.
                if (_binding == null) return@post
                headerListener.onOffsetChanged(appBar, appBar.top)
            }
        }
        appBarListener = headerListener
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        StaticImageAnimationPaywallBinding.inflate(inflater, container, false)

    /**
     * Acts only while no subscriptions are known; if plans are already loaded, a later failure
     * leaves the cards in place.
     */
    internal fun handlePlanListUnavailable() {
        if (!latestSubs.isEmpty()) return
        showPlanSkeletons()
        val job = planRevealJob
        // Starts a new collection only when none is running, so repeated failures do not stack
        // coroutines.
        if (job == null || !job.isActive) {
            planRevealJob = viewLifecycleOwner.lifecycleScope.launch {
                ViewLifecycleCollector2()
            }
        }
    }

    /**
     * Cancels any pending retry collection, since the cards now exist. Then it swaps the skeletons
     * for the real heading and restores full CTA opacity before rendering.
     */
    internal fun onPlanCardsResolved(plans: List<PlanUiModel>) {
        planRevealJob?.cancel()
        planRevealJob = null
        if (skeletonShown) {
            skeletonShown = false
            SkeletonLoader.clear(binding.packagesSection)
            binding.tvChoosePlanTitle.text = getString(PaywallStrings.choose_your_plan)
            binding.btnStartTrial.alpha = 1f
        }
        renderPlans(plans)
    }

    /**
     * Renders the cards and, on the first non-empty list only, plans an entrance that collapses
     * the header and brings the selected card above the footer.
     */
    private fun renderPlans(displayPlans: List<PlanUiModel>) {
        // True only on the transition from no plans to some plans; an empty list leaves hasPlans
        // false so a later non-empty list still animates.
        val enablePackageEntrance = !hasPlans && displayPlans.isNotEmpty()
        if (displayPlans.isNotEmpty()) {
            hasPlans = true
        }
        // productIds follows the rendered order, so indices into displayPlans match the children
        // of packagesSection used by snapToPackage.
        productIds = displayPlans.map { it.productId }
        val refs = PlanCardsRenderRefs(
            binding.packagesScroll,
            binding.packagesSection,
            layoutInflater,
            resources,
            viewLifecycleOwner,
            binding.root,
            null,
            0,
        )
        PlanCardRenderer2.render(
            refs = refs,
            plans = displayPlans,
            selectedProductId = selectedProductId,
            config = PlanCardsRenderConfig(
                isHorizontal = isGridLayout(),
                selectedBg = DrawableIds.bg_freetrial_media_card_selected,
                unselectedBg = DrawableIds.bg_media_trial_card,
                animateCardEntrance = enablePackageEntrance,
            ),
            skipThreeCardPeekScroll = animatePlans,
            onPeekScheduled = {},
            onCardBound = footerSnapHelper,
            onPlanSelected = { plan ->
                selectedProductId = plan.productId
                // The chosen card is brought into view above the footer.
                val index = displayPlans.indexOfFirst { it.productId == plan.productId }
                if (index >= 0) snapToPackage(index, force = true)
            },
        )
        if (enablePackageEntrance && displayPlans.isNotEmpty() && _binding != null) {
            val animationsEnabled = arePaywallLayoutAnimationsEnabled(requireContext())
            // The delay waits for the staggered card entrance: 90 ms per extra card plus 380 ms,
            // so three plans give 2 * 90 + 380 = 560 ms. Without animations it is 0, and the next
            // line raises it to at least 300 ms.
            val delayMs = if (enablePackageEntrance && animationsEnabled && displayPlans.isNotEmpty()) {
                (displayPlans.size - 1) * 90L + 380L
            } else {
                0L
            }
            val endReveal = maxOf(300L, delayMs)
            // Aims at the selected card, or the first card if none is selected. indexOfFirst
            // returns -1 for an unknown id, which coerceIn turns into 0.
            val entranceTargetId = selectedProductId ?: displayPlans.firstOrNull()?.productId
            val entranceTargetIndex = displayPlans.indexOfFirst { it.productId == entranceTargetId }
                .coerceIn(0, displayPlans.lastIndex)
            scheduleStaticVerticalPlanReveal(entranceTargetIndex, endReveal)
        }
    }

    /**
     * Waits revealDelayMs, skips if the target card is already fully visible, otherwise collapses
     * the app bar and then scrolls the card into view.
     */
    private fun scheduleStaticVerticalPlanReveal(targetIndex: Int, revealDelayMs: Long) {
        // Runs the scroll reveal for durationMs, then snaps without force. The snap changes
        // nothing if the reveal already left the card above the footer.
        fun runVerticalReveal(index: Int, durationMs: Long) {
            if (_binding == null || !isAdded) return
            applyVerticalPlanReveal(
                binding.contentScroll,
                binding.packagesSection,
                index,
                viewLifecycleOwner,
                computeFooterClearance(),
                durationMs,
                false,
            )
            viewLifecycleOwner.lifecycleScope.launch {
                delay(durationMs)
                snapToPackage(index)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            delay(revealDelayMs)
            // The target card was already checked at the start of the reveal, so a user who
            // scrolled during the delay is not moved again.
            if (shouldSkipStaticVerticalAutoReveal(targetIndex)) return@launch
            collapseAppBarThenReveal { runVerticalReveal(targetIndex, revealDelayMs) }
        }
    }

    /**
     * Returns true only when the card's mapped bounds lie between the top padding and the line
     * footerClearance above the bottom. For example, height 800 with bottom padding 100 gives a
     * viewport of 700. With a clearance of 150, visibleBottom is 550, so a card spanning 400 to
     * 540 is skipped. Any unmeasured state returns false, so the reveal still runs.
     */
    internal fun shouldSkipStaticVerticalAutoReveal(packageIndex: Int): Boolean {
        if (_binding == null || !isAdded) return false
        val sv = binding.contentScroll
        val child = binding.packagesSection.getChildAt(packageIndex) ?: return false
        if (!child.isAttachedToWindow || child.width == 0 || child.height == 0) return false
        val viewport = sv.height - sv.paddingTop - sv.paddingBottom
        if (viewport <= 0) return false
        val rect = Rect(0, 0, child.width, child.height)
        // Converts the card's bounds from its own coordinates into contentScroll's, so they can be
        // compared with the scroll view's padding.
        sv.offsetDescendantRectToMyCoords(child, rect)
        val footerClearance = computeFooterClearance().coerceAtLeast(0)
        val visibleBottom = sv.paddingTop + (viewport - footerClearance).coerceAtLeast(0)
        // The card is already fully visible above the footer.
        return rect.top >= sv.paddingTop && rect.bottom <= visibleBottom
    }

    /**
     * Collapses the app bar and calls onRevealed once it is fully collapsed; a bar with nothing to
     * collapse reveals at once.
     */
    internal fun collapseAppBarThenReveal(onRevealed: () -> Unit) {
        if (_binding == null || !isAdded) return
        val animationsEnabled = arePaywallLayoutAnimationsEnabled(requireContext())
        val appBar = binding.appBar
        val reveal: () -> Unit = {
            if (_binding != null && isAdded) onRevealed()
        }
        if (appBar.totalScrollRange <= 0) {
            reveal()
            return
        }
        val totalScrollRange = appBar.totalScrollRange
        var collapseListener: AppBarLayout.OnOffsetChangedListener? = null
        // verticalOffset is negative while collapsing, so -verticalOffset reaching
        // totalScrollRange means fully collapsed. Clearing collapseListener makes sure reveal
        // fires only once.
        val listener = AppBarLayout.OnOffsetChangedListener { bar, verticalOffset ->
            val current = collapseListener ?: return@OnOffsetChangedListener
            if (-verticalOffset < totalScrollRange) return@OnOffsetChangedListener
            collapseListener = null
            // Removal is posted so the listener list is not changed while the bar is still sending
            // this callback.
            bar.post { bar.removeOnOffsetChangedListener(current) }
            reveal()
        }
        collapseListener = listener
        appBar.addOnOffsetChangedListener(listener)
        appBar.setExpanded(false, animationsEnabled)
        if (!animationsEnabled) {
            // Without animation the offset callback may not fire, so reveal on the next frame.
            appBar.post {
                val pending = collapseListener ?: return@post
                collapseListener = null
                appBar.removeOnOffsetChangedListener(pending)
                reveal()
            }
        }
    }

    /**
     * Hides the billing line and dims the CTA to 0.6 while placeholders show; onPlanCardsResolved
     * puts the CTA back to 1.
     */
    private fun showPlanSkeletons() {
        if (_binding == null || skeletonShown) return
        skeletonShown = true
        SkeletonLoader.showPlanCardSkeletons(
            inflater = layoutInflater,
            packagesSection = binding.packagesSection,
            packagesScroll = binding.packagesScroll,
            widthFallbackView = binding.root,
            isHorizontal = isGridLayout(),
        )
        binding.tvTrialThenPrice.isVisible = false
        binding.btnStartTrial.alpha = 0.6f
    }

    /**
     * Scrolls contentScroll so the card at packageIndex ends just above the footer. Without force,
     * a card that is already visible is left alone. allowFooterSnap lets the method enlarge the
     * scroll range once when the content fits but the footer covers the card.
     */
    internal fun snapToPackage(packageIndex: Int, force: Boolean = false, allowFooterSnap: Boolean = true) {
        if (_binding == null || !isAdded) return
        val b = binding
        val sv = b.contentScroll
        val packageContainer = b.packagesSection
        // The index may refer to a card that is not laid out yet, in which case nothing happens.
        val child = packageContainer.getChildAt(packageIndex) ?: return
        if (!child.isAttachedToWindow || child.width == 0 || child.height == 0) return
        val viewport = sv.height - sv.paddingTop - sv.paddingBottom
        if (viewport <= 0) return
        val content = sv.getChildAt(0) ?: return
        val lp = content.layoutParams as? ViewGroup.MarginLayoutParams
        // Scroll range counts the content's margins. For example, content of 1000 with a top
        // margin of 20 and a viewport of 700 gives a maxScrollY of 320.
        val contentPlusMargins = content.height +
            (lp?.topMargin ?: 0) +
            (lp?.bottomMargin ?: 0)
        val maxScrollY = (contentPlusMargins - viewport).coerceAtLeast(0)
        // The content fits the viewport, so scrolling alone cannot lift the card above the footer.
        if (maxScrollY <= 0) {
            if (allowFooterSnap) {
                val footerSection = b.footerSection
                val gap = resources.getDimensionPixelSize(Dimens.gap_8)
                val footerOverlap = footerOverlapPx(
                    card = child,
                    footer = footerSection,
                    marginBottomPx = gap,
                )
                val footerClearance = computeFooterClearance().coerceAtLeast(0)
                // Grows the scroll range when the footer covers the card, then retries once after layout.
                val shouldSnap = ensureScrollRangeForFooterSnap(
                    nestedScroll = sv,
                    footerOverlapPx = footerOverlap,
                    marginBottomPx = footerClearance,
                )
                if (shouldSnap) {
                    Timber.tag("FooterSnap").d(
                        "snap inflate paddingBottom overlapPx=%d clearance=%d",
                        footerOverlap,
                        footerClearance,
                    )
                    // The retry passes allowFooterSnap = false, so a second attempt that still
                    // finds no scroll range logs and stops instead of looping.
                    postFooterAction { snapToPackage(packageIndex, force, allowFooterSnap = false) }
                    return
                }
            }
            Timber.tag("FooterSnap").d(
                "snap aborted: maxScrollY=0 contentPlusMargins=%d viewport=%d scrollY=%d",
                contentPlusMargins,
                viewport,
                sv.scrollY,
            )
            return
        }

        val rect = Rect(0, 0, child.width, child.height)
        sv.offsetDescendantRectToMyCoords(child, rect)
        val footerClearance = computeFooterClearance().coerceAtLeast(0)
        val visibleBottom = sv.paddingTop + (viewport - footerClearance).coerceAtLeast(0)
        if (!force && rect.bottom <= visibleBottom) {
            Timber.tag("FooterSnap").d(
                "snap skipped: rect.bottom=%d visibleBottom=%d force=%s scrollY=%d",
                rect.bottom,
                visibleBottom,
                force,
                sv.scrollY,
            )
            return
        }

        // Puts the card's bottom at the visible bottom minus the footer clearance. For example,
        // bottom 1200, height 800, bottom padding 100 and clearance 60 give 1200 - 700 + 60 = 560,
        // which is then capped at maxScrollY.
        val targetScroll = (rect.bottom - (sv.height - sv.paddingBottom) + footerClearance)
            .coerceIn(0, maxScrollY)
        Timber.tag("FooterSnap").d(
            "snap scrollY %d -> %d force=%s rect.bottom=%d visibleBottom=%d maxScrollY=%d",
            sv.scrollY,
            targetScroll,
            force,
            rect.bottom,
            visibleBottom,
            maxScrollY,
        )
        sv.scrollTo(0, targetScroll)
    }

    /**
     * Writes the same title and subtitle to the expanded and collapsed headers so they match
     * whichever state the app bar is in, then re-measures the scroll header.
     */
    internal fun setHeader(title: String, subtitle: String) {
        val b = binding
        b.tvHeaderTitle.text = title
        b.tvCollapsedTitle.text = title
        val hasSubtitle = subtitle.isNotEmpty()
        b.tvSubHeader.text = subtitle
        b.tvCollapsedSubHeader.text = subtitle
        b.tvSubHeader.isVisible = hasSubtitle
        b.tvCollapsedSubHeader.isVisible = hasSubtitle
        b.tvCollapsedTitle.isVisible = true
        scheduleScrollHeaderUpdate()
    }

    /**
     * Measuring is posted so scrollHeaderGroup already has its laid-out width. It is measured at
     * that exact width with no height limit, to get the height its new text needs.
     */
    internal fun scheduleScrollHeaderUpdate() {
        val b = _binding ?: return
        val scrollHeaderGroup = b.scrollHeaderGroup
        scrollHeaderGroup.post {
            if (_binding == null) return@post
            val widthSpec = View.MeasureSpec.makeMeasureSpec(scrollHeaderGroup.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            scrollHeaderGroup.measure(widthSpec, heightSpec)
            setScrollHeaderHeight(scrollHeaderGroup.measuredHeight)
        }
    }

    /**
     * Skips the update when the height is unchanged, which avoids an extra layout pass; otherwise
     * the parent is asked to lay out again.
     */
    internal fun setScrollHeaderHeight(height: Int) {
        val b = binding
        val target = b.scrollHeaderGroup
        val layoutParams = target.layoutParams ?: return
        if (layoutParams.height == height) return
        layoutParams.height = height
        target.layoutParams = layoutParams
        (target.parent as? View)?.requestLayout()
    }

    /**
     * Does nothing until a product is selected and found in latestSubs. It then updates the
     * billing line, the renewal label and the CTA for that product. Both texts fade in the first
     * time, crossfade when they change and are simply re-set when equal.
     */
    fun updateBillingSummary() {
        val productId = selectedProductId ?: return
        val selectedInfo = latestSubs.firstOrNull { it.productId == productId } ?: return
        val billingSummary = PlanPricing.billingSummaryLine(
            info = selectedInfo,
            periodLabel = PlanPricing.periodLabelForProduct(
                productId = productId,
                allProducts = latestSubs,
                resources = resources,
            ),
            resources = resources,
        )
        val b = binding
        b.tvTrialThenPrice.isVisible = !billingSummary.isBlank()
        // A blank summary hides the line and clears lastTrialText, so the next non-blank summary
        // fades in again.
        if (billingSummary.isBlank()) {
            lastTrialText = null
        } else {
            val last = lastTrialText
            if (last == null) {
                b.tvTrialThenPrice.text = billingSummary
                b.tvTrialThenPrice.fadeInPaywallView(200L)
                lastTrialText = billingSummary
            } else if (last != billingSummary) {
                b.tvTrialThenPrice.crossfadePaywallText(billingSummary)
                lastTrialText = billingSummary
            } else {
                b.tvTrialThenPrice.text = billingSummary
            }
        }
        // Any plan kind other than annual, monthly or weekly falls back to the yearly wording.
        val billedLabel = when (
            PlanPricing.resolvePlanKindForDisplay(productId, latestSubs)
        ) {
            PlanKind.ANNUAL -> getString(PaywallStrings.auto_renewable_billed_yearly)
            PlanKind.MONTHLY -> getString(PaywallStrings.auto_renewable_billed_monthly)
            PlanKind.WEEKLY -> getString(PaywallStrings.auto_renewable_billed_weekly)
            else -> getString(PaywallStrings.auto_renewable_billed_yearly)
        }
        val lastRenewable = lastRenewableText
        if (lastRenewable == null) {
            b.tvAutoRenewable.text = billedLabel
            b.tvAutoRenewable.fadeInPaywallView(200L)
            lastRenewableText = billedLabel
        } else if (lastRenewable != billedLabel) {
            b.tvAutoRenewable.crossfadePaywallText(billedLabel)
            lastRenewableText = billedLabel
        } else {
            b.tvAutoRenewable.text = billedLabel
        }
        b.btnStartTrial.text = buildCtaText(selectedInfo.hasFreeTrial)
    }

    /**
     * Returns the space at the bottom of contentScroll that the footer covers, plus an 8-step gap.
     * If the footer has no height yet, the scroll view's bottom padding is used. For example, a
     * footer of 240 with a padding of 200 gives 40 plus the gap, and a padding larger than the
     * footer gives just the gap.
     */
    fun computeFooterClearance(): Int {
        val b = binding
        val footer = b.footerSection
        val paddingBottom = b.contentScroll.paddingBottom
        if (footer.height <= 0) return paddingBottom
        val overlap = footer.height - paddingBottom
        val base = overlap.coerceAtLeast(0)
        val extra = resources.getDimensionPixelSize(Dimens.gap_8)
        return base + extra
    }

}
