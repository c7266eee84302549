/*
 * Builds a free-trial paywall screen with a hero video or image at the top, a trial timeline or
 * benefit list in the middle, and plan cards above a footer call-to-action. onSetupPaywall drives
 * the setup: it picks the hero media, starts the player and a three-second fallback timer, wires
 * the buttons, shows skeletons and starts observing plan cards. Plan results come back through
 * onPlanCardsResolved or handlePlanListUnavailable, which replace or keep the skeletons.
 * renderPlans draws the cards and, on the first non-empty list, scrolls the chosen card above the
 * footer. Hero state is shared through heroPlayer, heroVideoJob, heroFrameRendered, heroStatic and
 * pendingHeroAction, and onPaywallDestroy resets it.
 */
package app.paywall4

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.analytics.PlanPricing
import app.paywall.HeroMediaConfig as HeroMedia
import app.paywall.PlanResolver
import app.paywall.TrialDaysParser
import app.paywall.ui.PlanCardRenderer2
import app.paywall.ui.PlanCardsRenderConfig
import app.paywall.ui.PlanCardsRenderRefs
import app.paywall.ui.SkeletonLoader
import app.paywall.ui.applyVerticalPlanReveal
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.paywall.ui.cancelPaywallEntranceAnimation
import app.paywall.ui.crossfadePaywallText
import app.paywall.ui.ensureScrollRangeForFooterSnap
import app.paywall.ui.fadeInPaywallView
import app.paywall.ui.fadeOutPaywallViewsThen
import app.paywall.ui.footerOverlapPx
import app.paywall.ui.preparePaywallStaggerEntrance
import app.paywall5.PaywallFragment as BaseIapFragment
import app.paywall5.FreetrialBenefitRows
import app.paywall5.remoteImageFallbackRes
import app.paywall5.applyPaywallRemoteImageTransition
import app.paywall5.videoThumbnailFallbackRes
import app.paywall5.PlanSelectionState as PlanSelectionHelper
import app.paywall6.PlanUiModel
import app.resources.Dimens
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.resources.IapVideo
import app.resources.PaywallStrings
import app.ui.binding.ImageVideoBinding
import app.ui.palette.PremiumSurfaceStyler
import com.bumptech.glide.Glide
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import paywall2.PlanCardBinder
import paywall2.bindPlanCard
import player.PlayerCallbacks
import paywall3.PaywallSurface
import player.PlayerFactory
import player.VideoPlayerController

/**
 * Free-trial paywall with a hero video or image above the plan cards.
 */
class PaywallFragment3 : BaseIapFragment<ImageVideoBinding>() {

    /** Started while the plan list is empty; cancelled once plan cards arrive. */
    var planCardsJob: Job? = null

    /** Player for the hero video. */
    var heroPlayer: VideoPlayerController? = null

    /**
     * Set once the player reports its first frame, so the reveal runs once and the three-second
     * fallback timer in onSetupPaywall leaves the video alone.
     */
    var heroFrameRendered = false

    /**
     * The app bar offset listener now attached, kept so it can be removed before a new one is
     * added or when the view is destroyed.
     */
    var appBarListener: PaywallOffsetListener? = null

    /**
     * Passed to PlanCardRenderer2 and set to true through its callback.
     */
    var planPreselected = false

    /**
     * Becomes true on the first non-empty plan list and is never cleared here, so only that first
     * list counts as newly painted in renderPlans.
     */
    var plansRendered = false

    /** Runs once the hero has switched to its static state. */
    var pendingHeroAction: (() -> Unit)? = null

    /**
     * Three-second timer that falls back to the static hero when no video frame has arrived;
     * cancelled on first frame, static switch or release.
     */
    var heroVideoJob: Job? = null

    /**
     * Text last shown in the billing summary; null means the summary is hidden, so the next
     * non-blank text fades in instead of crossfading.
     */
    var billingSummaryText: String? = null

    /**
     * True while benefit rows fill benefitsListContainer; showPlanDetails checks it to fade them
     * out or to avoid filling them twice.
     */
    var benefitsShown = false

    /**
     * Set when the timeline stagger has been prepared, so a repeat selection of a trial plan does
     * not replay the entrance.
     */
    var timelineRevealed = false

    /**
     * Guards the pinned header's window-insets listener so it is installed once per view;
     * onPaywallDestroy clears it.
     */
    var headerSetupDone = false

    /** True while the plan card skeletons are shown. */
    var skeletonShown = false

    /** True while the top content skeleton is shown. */
    var skeletonVisible = false

    /**
     * True when no video is playing; set false only when onSetupPaywall starts a video, and set
     * back to true by resetHeroState and releaseHeroPlayer.
     */
    var heroStatic = true

    /** Product ids of the plan cards rendered last. */
    var selectedProductIds: List<String> = emptyList()

    /**
     * Tracks whether a selection changes between trial and non-trial plans; showPlanDetails uses
     * its result to pick a full swap or just a rebind.
     */
    val selectionHelper = PlanSelectionHelper()

    /**
     * Hero image used when no remote image is available; onSetupPaywall replaces it from the SDK's
     * fallback.
     */
    var imageFallbackRes = DrawableIds.freetrial_img

    /**
     * Poster shown above the video until its first frame; derived from imageFallbackRes in
     * onSetupPaywall.
     */
    var heroImageRes = imageFallbackRes

    /** The pinned header's colour once the app bar is collapsed: the paywall surface. */
    val headerColor: Int get() = androidx.core.content.ContextCompat.getColor(requireContext(), app.resources.ColorRes.freetrial_surface)

    val deferredValue = lazy { surface }

    /**
     * Passed unchanged to PlanCardRenderer2.render.
     */
    val coordinatorHelper = Companion.bindPlanCard

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ImageVideoBinding.inflate(inflater, container, false)

    /**
     * newInstance stores the surface's enum name under "arg_surface" in the arguments bundle.
     */
    companion object {
        fun newInstance(surface: PaywallSurface): PaywallFragment3 {
            return PaywallFragment3().apply {
                arguments = Bundle().apply {
                    putString("arg_surface", surface.name)
                }
            }
        }
    }

    /**
     * Collapses the app bar and then runs reveal through a post on the body scroll, so it runs
     * after the collapse has been laid out. When the app bar has no scroll range there is nothing
     * to collapse, and reveal is only posted. Nothing runs once the view is gone.
     */
    fun collapseAppBarThenReveal(reveal: () -> Unit) {
        if (_binding != null && isAdded) {
            val animEnabled = arePaywallLayoutAnimationsEnabled(requireContext())
            val appBar = binding.appBar
            if (appBar.totalScrollRange <= 0) {
                binding.bodyScroll.post { reveal() }
                return
            }
            appBar.setExpanded(false, animEnabled)
            binding.bodyScroll.post { reveal() }
        }
    }

    /**
     * Called when no plan list can be shown. With no subscriptions it keeps the skeletons up and
     * starts one DelayedPlanRetry coroutine; a retry that is still active is not started a second
     * time. Once subscriptions exist this does nothing.
     */
    fun handlePlanListUnavailable() {
        if (latestSubs.isEmpty()) {
            showPlanSkeletons()
            val job = planCardsJob
            if (job == null || !job.isActive) {
                planCardsJob = viewLifecycleOwner.lifecycleScope.launch { DelayedPlanRetry(this@PaywallFragment3).retry() }
            }
        }
    }

    /**
     * Stops any pending retry, then replaces the skeletons: it restores the plan title and brings
     * the CTA back to full opacity from the 0.6 that showPlanSkeletons set. This happens only if
     * skeletons were shown, and the cards are then rendered.
     */
    fun onPlanCardsResolved(products: List<PlanUiModel>) {
        planCardsJob?.cancel()
        planCardsJob = null
        if (skeletonShown) {
            skeletonShown = false
            SkeletonLoader.clear(binding.packagesSection)
            binding.tvChoosePlanTitle.text = getString(PaywallStrings.choose_your_plan)
            binding.btnStartTrial.alpha = 1f
        }
        renderPlans(products)
    }

    /**
     * Player callback for the first decoded frame. The flag makes repeated callbacks harmless, and
     * cancelling heroVideoJob stops the three-second fallback from replacing a video that is
     * already playing. The swap is posted and rechecks isAdded and the binding, since the fragment
     * may detach before it runs.
     */
    fun revealHeroVideoAfterFirstFrame() {
        if (!heroFrameRendered && isAdded && _binding != null) {
            heroFrameRendered = true
            heroVideoJob?.cancel()
            heroVideoJob = null
            binding.heroVideo.post {
                // The first frame is on screen: the video fades in and the poster image goes.
                if (isAdded && _binding != null) {
                    fadeInPaywallView(binding.heroVideo, 220L)
                    binding.heroImage.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Posts action on the footer through DeferredRunnable; scrollToPlan uses it to retry after
     * added padding has been laid out.
     */
    fun runAfterFooterAndBodyLayout(action: () -> Unit) {
        if (_binding != null && isAdded) {
            binding.footerSection.post(DeferredRunnable(this, action, 1))
        }
    }

    /**
     * Hands the reveal of the card at targetIndex to applyVerticalPlanReveal, passing the footer
     * clearance so the card is measured against the area above the footer.
     */
    fun runVerticalReveal(targetIndex: Int, delayMs: Long) {
        if (_binding != null && isAdded) {
            val bodyScroll = binding.bodyScroll
            val packagesSection = binding.packagesSection
            applyVerticalPlanReveal(
                bodyScroll,
                packagesSection,
                targetIndex,
                viewLifecycleOwner,
                footerClearance(),
                delayMs,
                false,
            )
        }
    }

    /** True when the card at [targetIndex] is already fully visible above the footer. */
    fun shouldSkipCoordinatorVerticalAutoReveal(targetIndex: Int): Boolean {
        // The card's rect is moved into the body scroll's coordinates and compared with the
        // visible band from the top padding down to the footer. Example: paddingTop 0, inner
        // height 1000 and clearance 200 give visibleBottomY 800, so a card spanning 600..750
        // counts as visible and 600..850 does not. An unlaid or missing card returns false.
        if (_binding != null && isAdded) {
            val bodyScroll = binding.bodyScroll
            val packagesSection: ViewGroup = binding.packagesSection
            val targetView = packagesSection.getChildAt(targetIndex)
            if (targetView != null && targetView.isAttachedToWindow && targetView.width != 0 && targetView.height != 0) {
                val layoutHeight = bodyScroll.height - bodyScroll.paddingTop - bodyScroll.paddingBottom
                if (layoutHeight > 0) {
                    val displayRect = Rect(0, 0, targetView.width, targetView.height)
                    bodyScroll.offsetDescendantRectToMyCoords(targetView, displayRect)
                    val footerAreaHeightPx = footerClearance().coerceAtLeast(0)
                    val visibleBottomY = bodyScroll.paddingTop + (layoutHeight - footerAreaHeightPx).coerceAtLeast(0)
                    if (displayRect.top >= bodyScroll.paddingTop && displayRect.bottom <= visibleBottomY) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Removes the app bar and insets listeners, clears the flags so the next onSetupPaywall
     * installs the header listener and skeletons again, and cancels both coroutines before
     * releasing the player.
     */
    override fun onPaywallDestroy() {
        appBarListener?.let { _binding?.appBar?.removeOnOffsetChangedListener(it) }
        appBarListener = null
        _binding?.let { ViewCompat.setOnApplyWindowInsetsListener(it.pinnedHeader, null) }
        headerSetupDone = false
        skeletonShown = false
        skeletonVisible = false
        benefitsShown = false
        heroVideoJob?.cancel()
        heroVideoJob = null
        pendingHeroAction = null
        planCardsJob?.cancel()
        planCardsJob = null
        releaseHeroPlayer()
    }

    /**
     * Fills the three timeline rows from the trial length. An unparsable duration becomes 0 days,
     * and the reminder lead day count is derived from that number. The last row hides its
     * connector line because no step follows it.
     */
    fun bindTrialTimeline(info: SubscriptionInfo) {
        val days = TrialDaysParser.parseTrialDays(info.trialDuration)
        val daysNum = days ?: 0
        val reminderLead = TrialDaysParser.reminderLeadDays(daysNum)
        val t1 = getString(PaywallStrings.freetrial_step1_title_dynamic)
        val d1 = PlanPricing.trialStep1Description(info, daysNum, resources)
        binding.stepToday.apply {
            tvStepTitle.text = t1
            tvStepDesc.text = d1
            ivStepIcon.setImageResource(DrawableIds.ic_freetrial_unlock_figma)
            lineConnector.visibility = View.VISIBLE
        }
        PremiumSurfaceStyler.applyFreetrialTimelineStep1(binding.stepToday, resources)

        val t2 = getString(PaywallStrings.freetrial_step2_title_dynamic, reminderLead)
        val d2 = getString(PaywallStrings.freetrial_step2_desc_dynamic)
        binding.stepReminder.apply {
            tvStepTitle.text = t2
            tvStepDesc.text = d2
            ivStepIcon.setImageResource(DrawableIds.ic_freetrial_notification_figma)
            lineConnector.visibility = View.VISIBLE
        }

        val t3 = getString(PaywallStrings.freetrial_step3_title_dynamic, daysNum)
        val d3 = getString(PaywallStrings.freetrial_step3_desc_dynamic)
        binding.stepCharge.apply {
            tvStepTitle.text = t3
            tvStepDesc.text = d3
            ivStepIcon.setImageResource(DrawableIds.ic_freetrial_dollar_figma)
            lineConnector.visibility = View.GONE
        }
    }

    /**
     * Switches the middle section between the trial timeline and the benefit list for the selected
     * plan. When the helper reports no change between trial and non-trial, only the timeline text
     * is rebound for a trial plan. A null info is handled as a non-trial plan.
     */
    fun showPlanDetails(info: SubscriptionInfo?) {
        clearSkeleton()
        val hasTrial = info?.hasFreeTrial == true
        val trialToggled = selectionHelper.onPlanSelected(hasTrial)
        if (!trialToggled) {
            if (hasTrial && info != null) bindTrialTimeline(info)
            return
        }
        if (info != null && info.hasFreeTrial) {
            // Benefits are on screen: they fade out over 160 ms before the timeline replaces them.
            if (benefitsShown) {
                clearSkeleton()
                val content = binding.benefitsListContainer
                fadeOutPaywallViewsThen(
                    this,
                    listOf(content),
                    160L,
                ) {
                    // The faded benefits are cleared and the trial timeline takes their place.
                    content.animate().cancel()
                    // Alpha is reset and the pending animation cancelled so the container can be
                    // shown again later at full opacity.
                    content.alpha = 1f
                    content.visibility = View.GONE
                    content.removeAllViews()
                    benefitsShown = false
                    binding.timelineColumn.visibility = View.VISIBLE
                    bindTrialTimeline(info)
                    timelineRevealed = true
                    prepareTimelineStagger()
                }
            } else {
                // Nothing to fade out: the timeline is shown at once, and its entrance is prepared
                // only the first time.
                binding.timelineColumn.visibility = View.VISIBLE
                binding.benefitsListContainer.visibility = View.GONE
                bindTrialTimeline(info)
                if (!timelineRevealed) {
                    timelineRevealed = true
                    prepareTimelineStagger()
                }
            }
        } else {
            binding.timelineColumn.visibility = View.GONE
            val sdk = BelsaRen.getInstance()
            clearSkeleton()
            val content = binding.benefitsListContainer
            // Benefit rows are filled only while none are shown, so selecting another non-trial
            // plan does not rebuild them.
            if (!benefitsShown) {
                if (binding.timelineColumn.visibility == View.VISIBLE) {
                    val outgoing = listOf(binding.stepToday.root, binding.stepReminder.root, binding.stepCharge.root)
                    fadeOutPaywallViewsThen(
                        this,
                        outgoing,
                        160L,
                    ) {
                        // The faded timeline steps give way to the benefit rows.
                        binding.timelineColumn.visibility = View.GONE
                        content.visibility = View.VISIBLE
                        populateBenefits(sdk, content)
                        benefitsShown = true
                        FreetrialBenefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(this, content, resources)
                    }
                } else {
                    content.visibility = View.VISIBLE
                    populateBenefits(sdk, content)
                    benefitsShown = true
                    FreetrialBenefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(this, content, resources)
                }
            }
        }
    }

    /**
     * Removes the top-content skeleton once; the flag makes further calls do nothing until
     * showPlanSkeletons sets it again.
     */
    fun clearSkeleton() {
        val b = _binding
        if (b != null && skeletonVisible) {
            skeletonVisible = false
            SkeletonLoader.clearTopContentSkeleton(b.benefitsListContainer)
        }
    }

    /**
     * Falls back from the video to the poster image after an error, a missing player or the
     * timeout. resetHeroState runs before releaseHeroPlayer because the release clears
     * pendingHeroAction, so the reverse order would drop the waiting action.
     */
    fun showStaticHero() {
        binding.heroVideo.animate().cancel()
        heroVideoJob?.cancel()
        heroVideoJob = null
        if (!arePaywallLayoutAnimationsEnabled(requireContext())) {
            binding.heroVideo.visibility = View.GONE
            binding.heroImage.visibility = View.VISIBLE
            binding.heroImage.alpha = 1f
            resetHeroState()
            releaseHeroPlayer()
            return
        }
        fadeOutPaywallViewsThen(this, listOf(binding.heroVideo), 160L) {
            // The same swap as the no-animation path above, once the video has faded out.
            binding.heroVideo.visibility = View.GONE
            binding.heroImage.visibility = View.VISIBLE
            binding.heroImage.alpha = 1f
            resetHeroState()
            releaseHeroPlayer()
        }
    }

    /**
     * A null or missing planOrder compares as not equal, so the default is the non-grid layout.
     */
    fun isGridLayout(): Boolean {
        val planOrder = screenConfig()?.variant?.planOrder
        return planOrder.equals("grid", ignoreCase = true)
    }

    /**
     * Sets up the screen each time the paywall config is applied, and may run more than once per
     * view. The collapsed title is copied from the header first, so both match even without a
     * headline; a blank headline is ignored.
     */
    override fun onSetupPaywall(sdk: BelsaRen, screen: PaywallScreenConfig?, variant: VariantConfig?) {
        if (!headerSetupDone) {
            headerSetupDone = true
            val pinnedHeader = binding.pinnedHeader
            // The header's current top padding is handed to the listener together with 0, and
            // requestApplyInsets asks for the insets to be dispatched again so the listener runs
            // now.
            ViewCompat.setOnApplyWindowInsetsListener(pinnedHeader, PaywallInsetsListener(pinnedHeader.paddingTop, 0))
            ViewCompat.requestApplyInsets(pinnedHeader)
        }

        showCloseButtonAfterDelay(binding.btnClose, screen?.xButtonDelaySec)
        imageFallbackRes = sdk.remoteImageFallbackRes(DrawableIds.freetrial_img)
        heroImageRes = sdk.videoThumbnailFallbackRes(imageFallbackRes)
        val ctaText = pickCtaButtonText(screen, variant)
        if (ctaText != null) binding.btnStartTrial.text = ctaText
        binding.tvCollapsedTitle.text = binding.tvHeaderTitle.text
        variant?.headlineText?.let { t ->
            val text = t.takeIf { !it.isBlank() }
            if (text != null) {
                binding.tvHeaderTitle.text = text
                binding.tvCollapsedTitle.text = text
            }
        }

        // Only layout variant 3 with option 3 may show an image instead of the video.
        val isFreeTrialPaywall = variant != null &&
            variant.layoutVariant == 3 &&
            variant.option == 3
        // isFreeTrialPaywall is passed negated. The result's showVideo, showImage and URLs choose
        // one of the three hero branches below.
        val urlRes = HeroMedia.resolve(
            variant?.mediaUrl,
            !isFreeTrialPaywall,
            sdk.baseAssets.fallbackHeroVideoRes
        )

        // Clears timers, pending actions and running animations from an earlier setup, so an old
        // timeout or first-frame flag cannot act on the new media.
        heroFrameRendered = false
        heroVideoJob?.cancel()
        heroVideoJob = null
        pendingHeroAction = null
        binding.heroVideo.animate().cancel()
        binding.heroImage.animate().cancel()
        // The video starts hidden behind the poster image, which is brought to the front at full
        // opacity until the first frame arrives.
        if (urlRes.showVideo) {
            heroStatic = false
            binding.heroVideo.visibility = View.VISIBLE
            binding.heroVideo.alpha = 0f
            binding.heroImage.apply {
                visibility = View.VISIBLE
                bringToFront()
                alpha = 1f
                setImageResource(heroImageRes)
            }

            val videoUrl = urlRes.videoUrl
            val fallbackVideoRes = urlRes.fallbackVideoRes
            try {
                val animEnabled = arePaywallLayoutAnimationsEnabled(requireContext())
                binding.heroVideo.alpha = if (animEnabled) 0f else 1f
                heroFrameRendered = false

                val uri = when {
                    videoUrl != null && !videoUrl.isBlank() -> videoUrl.toUri()
                    fallbackVideoRes != null -> "android.resource://${requireActivity().packageName}/$fallbackVideoRes".toUri()
                    else -> "android.resource://${requireActivity().packageName}/${IapVideo.iap_paywall_video}".toUri()
                }
                val callback = object : PlayerCallbacks {
                    override fun onFirstFrame() = revealHeroVideoAfterFirstFrame()
                    override fun onError() = showStaticHero()
                }

                // A null player means playback cannot start, so the static hero is shown right
                // away.
                val player = PlayerFactory.create(requireContext(), binding.heroVideo, uri, callback)
                if (player == null) {
                    showStaticHero()
                } else {
                    heroPlayer = player
                    // viewLifecycleOwner throws when the fragment has no view, so the timeout is
                    // only started when a view exists.
                    if (view != null) {
                        heroVideoJob = viewLifecycleOwner.lifecycleScope.launch {
                            // No first frame in time: the static hero stays instead of an empty
                            // video view.
                            kotlinx.coroutines.delay(3000L)
                            if (!heroFrameRendered && isAdded && _binding != null) showStaticHero()
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception during player setup leaves the static poster image rather than a
                // blank video area.
                showStaticHero()
            }
        } else if (urlRes.showImage) {
            resetHeroState()
            binding.heroVideo.visibility = View.GONE
            binding.heroImage.visibility = View.VISIBLE
            releaseHeroPlayer()
            // The URL is trimmed and an empty one counts as absent. Glide skips the disk cache and
            // shows the fallback both while loading and on error.
            val imageUrl = urlRes.imageUrl?.trim()?.takeIf { it.isNotEmpty() }
            if (imageUrl != null) {
                val request = Glide.with(this)
                    .load(imageUrl)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .placeholder(imageFallbackRes)
                    .error(imageFallbackRes)
                request.applyPaywallRemoteImageTransition(requireContext())
                    .into(binding.heroImage)
            } else {
                binding.heroImage.setImageResource(imageFallbackRes)
            }
        } else {
            resetHeroState()
            binding.heroVideo.visibility = View.GONE
            binding.heroImage.visibility = View.VISIBLE
            releaseHeroPlayer()
            binding.heroImage.setImageResource(imageFallbackRes)
        }

        // The old listener is removed before the new one is added, so repeated setups do not stack
        // offset listeners.
        appBarListener?.let { _binding?.appBar?.removeOnOffsetChangedListener(it) }
        val newListener = PaywallOffsetListener(this)
        _binding?.appBar?.addOnOffsetChangedListener(newListener)
        appBarListener = newListener

        // The surface's default plan is applied only when nothing is selected yet, so a choice
        // made earlier survives a repeat setup; the CTA also receives this default.
        val defaultSelected = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.config)
        if (selectedProductId() == null) {
            setSelectedProductId(defaultSelected)
        }

        binding.btnStartTrial.setOnClickListener(DispatchingClickListener(1, this, defaultSelected))

        binding.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(sdk) }
        binding.tvTerms.setOnClickListener { openTermsOfUse(sdk) }

        binding.tvCancelAnytime.setOnClickListener { openSubscriptionManagement() }

        // Skeletons go up before observation starts; observePlanCards then calls
        // onPlanCardsResolved or handlePlanListUnavailable.
        showPlanSkeletons()
        viewLifecycleOwner.lifecycleScope.launch { observePlanCards(::onPlanCardsResolved, ::handlePlanListUnavailable) }

        PremiumSurfaceStyler.applyPrimaryCtaPill(binding.btnStartTrial, resources)
    }

    /**
     * Marks the hero static and runs the waiting action at most once; the field is cleared before
     * the call, so a nested call cannot run it again.
     */
    fun resetHeroState() {
        heroStatic = true
        val pending = pendingHeroAction
        if (pending != null) {
            pendingHeroAction = null
            pending()
        }
    }

    fun populateBenefits(sdk: BelsaRen, content: ViewGroup) {
        FreetrialBenefitRows.populateFreetrialBenefitRows(
            this,
            content,
            layoutInflater,
            resources,
            screenConfig()?.variant,
            sdk.paywallConfig,
        )
    }

    /**
     * Cancels the fallback timer, drops any pending hero action and releases the player; a second
     * call finds heroPlayer null and releases nothing.
     */
    fun releaseHeroPlayer() {
        heroVideoJob?.cancel()
        heroVideoJob = null
        heroStatic = true
        pendingHeroAction = null
        heroPlayer?.release()
        heroPlayer = null
    }

    /**
     * Draws the plan cards and records their ids. justPainted is true only for the first non-empty
     * list, which turns on the card entrance and the scroll to the selected card. A tap selects
     * the plan, updates the details and summary, and renders the same list again; by then
     * plansRendered is true, so the reveal is not repeated.
     */
    fun renderPlans(products: List<PlanUiModel>) {
        val justPainted = products.isNotEmpty() && !plansRendered
        if (products.isNotEmpty()) plansRendered = true
        selectedProductIds = products.map { it.productId }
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
        val renderConfig = PlanCardsRenderConfig(
            isGridLayout(),
            DrawableIds.bg_freetrial_media_card_selected,
            DrawableIds.bg_media_trial_card,
            animateCardEntrance = justPainted,
        )
        PlanCardRenderer2.render(
            refs,
            products,
            selectedProductId(),
            renderConfig,
            planPreselected,
            { planPreselected = true },
            coordinatorHelper,
            { plan: PlanUiModel ->
                // A tapped card becomes the selection; the timeline or benefits, the summary and
                // the cards follow it.
                setSelectedProductId(plan.productId)
                showPlanDetails(latestSubs.firstOrNull { it.productId == plan.productId })
                updateBillingSummary(plan.productId)
                renderPlans(products)
            },
        )
        // Example: 4 products with animations on give (4-1)*90+380 = 650 ms, and 1 product gives
        // 380 ms; with animations off the delay is the 300 ms floor.
        if (justPainted && products.isNotEmpty() && _binding != null) {
            val animEnabled = arePaywallLayoutAnimationsEnabled(requireContext())
            // At least 300 ms; longer while the staggered card entrance is still playing.
            val scrollDelayMs = maxOf(
                300L,
                if (justPainted && animEnabled && products.isNotEmpty()) (products.size - 1) * 90L + 380L else 0L,
            )
            // An unknown id makes indexOfFirst return -1, which is clamped to card 0. The
            // non-empty check above keeps lastIndex at 0 or more, so coerceIn gets a valid range.
            val targetId = selectedProductId() ?: products.firstOrNull()?.productId
            val targetIdx =
                products.indexOfFirst { it.productId == targetId }.coerceIn(
                    0,
                    products.lastIndex,
                )
            viewLifecycleOwner.lifecycleScope.launch {
                footerRevealCoroutine(this@PaywallFragment3, targetIdx, products, scrollDelayMs)
            }
        }
    }

    /**
     * Cancels any running entrance on the three rows, then offsets each by 10 dp (30 px at density
     * 3) and posts PaywallEntranceTask with index 0. Nothing is prepared when layout animations
     * are off.
     */
    fun prepareTimelineStagger() {
        val ctx = requireContext()
        if (!arePaywallLayoutAnimationsEnabled(ctx)) return
        val rows = listOf(binding.stepToday.root, binding.stepReminder.root, binding.stepCharge.root)
        for (row in rows) cancelPaywallEntranceAnimation(row)
        val staggerDistancePx = resources.displayMetrics.density * 10f
        for (row in rows) preparePaywallStaggerEntrance(row, staggerDistancePx)
        binding.timelineColumn.post(PaywallEntranceTask(rows, 0))
    }

    /** Shows the top content and plan card skeletons until the plans are known. */
    fun showPlanSkeletons() {
        // Returns early when the binding is gone or the skeletons are already up. The top skeleton
        // is added only if none is visible. The billing summary is hidden and the CTA dimmed to
        // 0.6 until onPlanCardsResolved restores it.
        val b = _binding ?: return
        if (skeletonShown) return
        skeletonShown = true
        if (!skeletonVisible) {
            skeletonVisible = true
            SkeletonLoader.showTopContentSkeleton(
                layoutInflater,
                b.benefitsListContainer,
                b.root,
                hideTrialStepViews = listOf(b.timelineColumn),
            )
        }
        SkeletonLoader.showPlanCardSkeletons(
            layoutInflater,
            b.packagesSection,
            b.packagesScroll,
            b.root,
            isGridLayout(),
        )
        b.tvBillingSummary.visibility = View.GONE
        b.btnStartTrial.alpha = 0.6f
    }

    /**
     * Scrolls the body so that the plan card at [targetIndex] ends just above the footer.
     * When the content does not scroll at all and [show] is set, scroll room is added first
     * and the snap is retried after the next layout.
     */
    fun scrollToPlan(targetIndex: Int, show: Boolean) {
        // Nothing happens if the card is missing, not attached or not yet measured, or if the
        // scroll view has no inner height.
        if (_binding == null || !isAdded) return
        val bodyScroll = binding.bodyScroll
        val packagesSection: ViewGroup = binding.packagesSection
        val targetView = packagesSection.getChildAt(targetIndex) ?: return
        if (!targetView.isAttachedToWindow || targetView.width == 0 || targetView.height == 0) return

        val layoutHeight = bodyScroll.height - bodyScroll.paddingTop - bodyScroll.paddingBottom
        if (layoutHeight <= 0) return

        val content = bodyScroll.getChildAt(0) ?: return
        val contentMargins = content.layoutParams as? ViewGroup.MarginLayoutParams
        val contentPlusMargins =
            content.height + (contentMargins?.topMargin ?: 0) + (contentMargins?.bottomMargin ?: 0)
        // Example: content 1500 px with top and bottom margins of 20 each, in a 1000 px viewport,
        // can scroll to 540.
        val computedMaxScrollY = (contentPlusMargins - layoutHeight).coerceAtLeast(0)

        if (computedMaxScrollY <= 0) {
            if (show) {
                val pkgGap = resources.getDimensionPixelSize(Dimens.gap_8)
                val overlap = footerOverlapPx(targetView, binding.footerSection, pkgGap)
                val footerAreaHeightPx = footerClearance().coerceAtLeast(0)
                // When padding is added, the snap is retried once after layout with show false, so
                // a second failure logs and stops instead of looping.
                if (ensureScrollRangeForFooterSnap(bodyScroll, overlap, footerAreaHeightPx)) {
                    timber.log.Timber.tag("FooterSnap")
                    timber.log.Timber.d("snap inflate paddingBottom overlapPx=%d clearance=%d", overlap, footerAreaHeightPx)
                    runAfterFooterAndBodyLayout { scrollToPlan(targetIndex, false) }
                    return
                }
            }
            timber.log.Timber.tag("FooterSnap")
            timber.log.Timber.d(
                "snap aborted: maxScrollY=0 contentPlusMargins=%d viewport=%d scrollY=%d",
                contentPlusMargins,
                layoutHeight,
                bodyScroll.scrollY,
            )
            return
        }

        val displayRect = Rect(0, 0, targetView.width, targetView.height)
        bodyScroll.offsetDescendantRectToMyCoords(targetView, displayRect)
        val footerAreaHeightPx = footerClearance().coerceAtLeast(0)
        val visibleTopY = bodyScroll.paddingTop
        val visibleH = (layoutHeight - footerAreaHeightPx).coerceAtLeast(0)
        val visibleBottomY = visibleTopY + visibleH
        // Scrolls until the card's bottom sits the footer clearance above the viewport's bottom
        // edge. Example: height 1000, paddingBottom 0, clearance 200 and card bottom 1100 give
        // 300, clamped to the maximum scroll.
        val targetY = (displayRect.bottom - (bodyScroll.height - bodyScroll.paddingBottom) + footerAreaHeightPx)
            .coerceIn(0, computedMaxScrollY)
        timber.log.Timber.tag("FooterSnap")
        timber.log.Timber.d(
            "snap scrollY %d -> %d force=%s rect.bottom=%d visibleBottom=%d maxScrollY=%d",
            bodyScroll.scrollY,
            targetY,
            true,
            displayRect.bottom,
            visibleBottomY,
            computedMaxScrollY,
        )
        bodyScroll.scrollTo(0, targetY)
    }

    /**
     * Shows the billing line for the plan. An id missing from latestSubs changes nothing, and a
     * blank line hides the view and clears the text so the next one fades in. New text fades in
     * the first time and crossfades when it changes.
     */
    fun updateBillingSummary(productId: String) {
        val selected = latestSubs.firstOrNull { it.productId == productId } ?: return
        val period = PlanPricing.periodLabelForProduct(productId, latestSubs, resources)
        val summary = PlanPricing.billingSummaryLine(selected, period, resources)

        if (summary.isBlank()) {
            binding.tvBillingSummary.visibility = View.GONE
            billingSummaryText = null
            return
        }

        when {
            billingSummaryText == null -> {
                binding.tvBillingSummary.visibility = View.VISIBLE
                binding.tvBillingSummary.text = summary
                fadeInPaywallView(binding.tvBillingSummary, 200L)
                billingSummaryText = summary
            }
            billingSummaryText != summary -> {
                binding.tvBillingSummary.visibility = View.VISIBLE
                crossfadePaywallText(binding.tvBillingSummary, summary)
                billingSummaryText = summary
            }
            else -> {
                // Same text — just update the view without animating
                binding.tvBillingSummary.text = summary
            }
        }
    }

    /** Footer height not already covered by the body scroll's bottom padding (px). */
    fun footerClearance(): Int =
        (binding.footerSection.height - binding.bodyScroll.paddingBottom).coerceAtLeast(0)
}
