/*
 * Rebuilds the plan-card row from a list of plan models, and later restyles the existing cards
 * when the selection changes. render clears the section and picks a horizontal or vertical
 * arrangement. It then inflates, binds and wires one clickable card per plan, and posts width
 * corrections, staggered entrance animations and a scroll reveal toward the selected card.
 * updateSelection assumes the cards render added are still the section's children in plan order,
 * and rebinds only selection state on them by index. Both methods treat a null selected product id
 * as selecting the first plan.
 */
package app.paywall.ui

import android.content.res.Resources
import android.view.ViewGroup
import android.widget.LinearLayout
import app.paywall6.PlanUiModel
import app.resources.Layouts
import app.ui.binding.PricingCardBinding
import app.ui.palette.PremiumSurfaceStyler

internal object PlanCardRenderer2 {
    fun render(
        refs: PlanCardsRenderRefs,
        plans: List<PlanUiModel>,
        selectedProductId: String?,
        config: PlanCardsRenderConfig,
        skipThreeCardPeekScroll: Boolean,
        onPeekScheduled: () -> Unit,
        onCardBound: ((PricingCardBinding, PlanUiModel, Boolean, Boolean) -> Unit)? = null,
        onPlanSelected: (PlanUiModel) -> Unit
    ) {
        val packagesSection = refs.packagesSection
        val packagesScroll = refs.packagesScroll

        // Old cards are removed even when the new list is empty, so an empty list leaves the
        // section blank and skips all layout and animation work.
        packagesSection.removeAllViews()
        if (plans.isEmpty()) return

        // A single plan never uses the horizontal layout, even when the config asks for it; one
        // plan always takes the vertical branch.
        val isHorizontal = config.isHorizontal && plans.size > 1
        if (isHorizontal) {
            packagesSection.orientation = LinearLayout.HORIZONTAL
            val rowParams = packagesSection.layoutParams
            rowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            packagesSection.layoutParams = rowParams
            // Wrap-content width with fillViewport off lets the row grow wider than the scroll
            // view, so the cards can scroll sideways.
            packagesScroll.isFillViewport = false
        } else {
            packagesSection.orientation = LinearLayout.VERTICAL
            // Without forceListFullWidth, the vertical branch leaves the section width and the
            // scroll's fillViewport as they were before.
            if (config.forceListFullWidth) {
                val rowParams = packagesSection.layoutParams
                rowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                packagesSection.layoutParams = rowParams
                packagesScroll.isFillViewport = true
            }
        }
        // Cards get explicit widths below, so any earlier weightSum is reset to 0, which
        // LinearLayout treats as the sum of the child weights.
        packagesSection.weightSum = 0f
        packagesSection.requestLayout()

        // Converts dp to px, truncated by toInt; for example, spacingDp 12 at density 2.0 gives 24
        // px.
        val spacingPx = (config.spacingDp * refs.resources.displayMetrics.density).toInt()
        // This first width may come from views not yet laid out; the posted block further down
        // recomputes it after layout.
        val horizontalCardWidthPx = if (isHorizontal) {
            PlanCardWidthResolver.resolveHalfViewportCardWidthPx(
                packagesScroll = refs.packagesScroll,
                widthFallbackView = refs.widthFallbackView,
                spacingPx = spacingPx
            )
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        // If the given id matches no plan, no card renders selected; only a null id falls back to
        // the first plan.
        val activeSelection = selectedProductId ?: plans.firstOrNull()?.productId
        // Three horizontal cards are bound with equal spacing; only this plan count can reach the
        // three-card peek scroll below.
        val barrelLayout = isHorizontal && plans.size == 3

        val animationsOn =
            packagesSection.context.arePaywallLayoutAnimationsEnabled()
        val staggerEntrance = config.animateCardEntrance && animationsOn
        // Starting offset of the entrance animation: 12 dp in px, for example 36 px at density
        // 3.0.
        val entranceTrans = 12f * refs.resources.displayMetrics.density

        plans.forEachIndexed { index, plan ->
            val cardLayoutId = if (isHorizontal) {
                Layouts.item_freetrial_plan_card_horizontal
            } else {
                Layouts.item_freetrial_plan_card
            }
            val cardRoot = refs.inflater.inflate(cardLayoutId, packagesSection, false)

            val binding = PricingCardBinding.bind(cardRoot)
            PlanCardBinder.bindPlanData(binding, plan, threeCardEqualSpace = barrelLayout)
            val isSelected = plan.productId == activeSelection
            PlanCardBinder.setPlanSelected(
                card = binding,
                isSelected = isSelected,
                selectedBg = config.selectedBg,
                unselectedBg = config.unselectedBg,
                palette = runCatching { PremiumSurfaceStyler.palette() }.getOrNull()
            )
            binding.applyHorizontalTvPerMonthMarqueeIfNeeded(isHorizontal, isSelected)
            // onCardBound runs after the selection styling, so a caller can adjust what
            // setPlanSelected applied; the save badge is applied after the callback.
            onCardBound?.invoke(binding, plan, isHorizontal, isSelected)
            PremiumSurfaceStyler.applySaveBadgeIfVisible(binding, refs.resources)
            if (staggerEntrance) {
                // Puts the card in its entrance start state before it is added; the reveal itself
                // is played by the posted block below.
                preparePaywallStaggerEntrance(cardRoot, entranceTrans)
            }

            // Each click builds a listener that captures this card's plan, so every card reports
            // its own model.
            cardRoot.setOnClickListener { PlanCardClickListener(onPlanSelected, plan).onClick(it) }

            val cardLp =
                if (isHorizontal) {
                    LinearLayout.LayoutParams(horizontalCardWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        // Spacing goes only between cards; the last card gets no end margin.
                        if (index < plans.size - 1) {
                            marginEnd = spacingPx
                        }
                    }
                } else {
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }

            packagesSection.addView(cardRoot, cardLp)
        }

        if (isHorizontal && plans.size > 1) {
            // Runs after a layout pass, when the scroll view width is more likely known. Children
            // whose width already matches are skipped, margins included, and the last child's end
            // margin is set to 0.
            packagesSection.post {
                PlanCardWidthResolver.resolveHalfViewportCardWidthPx(
                    packagesScroll = packagesScroll,
                    widthFallbackView = refs.widthFallbackView,
                    spacingPx = spacingPx
                ).let { deferredWidth ->
                    for (i in 0 until packagesSection.childCount) {
                        val child = packagesSection.getChildAt(i)
                        val lp = child.layoutParams as? LinearLayout.LayoutParams ?: continue
                        if (lp.width == deferredWidth) continue
                        lp.width = deferredWidth
                        lp.marginEnd = if (i < packagesSection.childCount - 1) spacingPx else 0
                        child.layoutParams = lp
                    }
                }
            }
        }

        if (staggerEntrance && plans.isNotEmpty()) {
            packagesSection.post {
                for (i in 0 until packagesSection.childCount) {
                    val child = packagesSection.getChildAt(i)
                    // Cards start 90 ms apart and each plays for 320 ms; for example, three cards
                    // begin at 0, 90 and 180 ms.
                    val delayMs = i * 90L
                    child.postDelayed({ playPaywallStaggerReveal(child, entranceTrans, 320L) }, delayMs)
                }
            }
        }

        // If the selected id is absent, indexOfFirst gives -1 and the reveal target falls back to
        // index 0.
        val revealTargetIndexRaw =
            plans.indexOfFirst { it.productId == activeSelection }.takeIf { it >= 0 } ?: 0
        val revealTargetIndex = revealTargetIndexRaw.coerceIn(0, plans.lastIndex)
        // Reveal waits until the staggered card entrance has finished.
        val revealStartDelayMillisValue = if (staggerEntrance && plans.isNotEmpty()) {
            ((plans.size - 1) * 90L + 320L + 60L)
        } else {
            0L
        }
        // The peek waits at least 300 ms. For example, three staggered cards give 2*90 + 320 + 60
        // = 560 ms, after the last card's reveal ends at 180 + 320 = 500 ms.
        // skipThreeCardPeekScroll lets a caller suppress the peek.
        if (isHorizontal && plans.size == 3 && config.enableThreeCardPeek && !skipThreeCardPeekScroll) {
            scheduleThreePlanPackagesScrollPeek(
                packagesScroll,
                refs.lifecycleOwner,
                true,
                onPeekScheduled,
                maxOf(300L, revealStartDelayMillisValue),
                packagesSection,
                revealTargetIndex
            )
        } else if (isHorizontal) {
            // Other horizontal layouts get this reveal, which takes no start delay, unlike the
            // peek and vertical paths.
            applyHorizontalPlanReveal(
                scrollView = packagesScroll,
                packagesSection = packagesSection,
                lifecycleOwner = refs.lifecycleOwner,
                selectedIndex = revealTargetIndex
            )
        }

        // Gated on config.animateCardEntrance and a given parent, not on animationsOn, so this
        // reveal can run even when staggerEntrance is false.
        refs.verticalRevealParent?.let { parent ->
            if (config.animateCardEntrance) {
                applyVerticalPlanReveal(
                    nestedScroll = parent,
                    packagesSection = packagesSection,
                    selectedIndex = revealTargetIndex,
                    lifecycleOwner = refs.lifecycleOwner,
                    targetY = refs.verticalRevealBottomClearancePx,
                    delayMs = maxOf(300L, revealStartDelayMillisValue)
                )
            }
        }
    }

    /**
     * Restyles existing cards in place without inflating. Each plan is paired with the child at
     * the same index, and plans beyond the child count are skipped.
     */
    fun updateSelection(
        packagesSection: LinearLayout,
        plans: List<PlanUiModel>,
        selectedProductId: String?,
        config: PlanCardsRenderConfig,
        resources: Resources,
        onCardBound: ((PricingCardBinding, PlanUiModel, Boolean, Boolean) -> Unit)? = null
    ) {
        val activeSelection = selectedProductId ?: plans.firstOrNull()?.productId
        val palette = runCatching { PremiumSurfaceStyler.palette() }.getOrNull()
        plans.forEachIndexed { index, plan ->
            if (index >= packagesSection.childCount) return@forEachIndexed
            val cardRoot = packagesSection.getChildAt(index)
            // Cancels any running view-property animation and restores scale to 1, so a card
            // stopped mid-animation is not left scaled.
            cardRoot.animate().cancel()
            cardRoot.scaleX = 1f
            cardRoot.scaleY = 1f
            val binding = PricingCardBinding.bind(cardRoot)
            val isSelected = plan.productId == activeSelection
            PlanCardBinder.setPlanSelected(
                card = binding,
                isSelected = isSelected,
                selectedBg = config.selectedBg,
                unselectedBg = config.unselectedBg,
                palette = palette
            )
            // The horizontal flag is recomputed from config and plan count with the same rule as
            // render, so the marquee choice matches how the cards were laid out.
            binding.applyHorizontalTvPerMonthMarqueeIfNeeded(config.isHorizontal && plans.size > 1, isSelected)
            onCardBound?.invoke(binding, plan, config.isHorizontal && plans.size > 1, isSelected)
            PremiumSurfaceStyler.applySaveBadgeIfVisible(binding, resources)
        }
    }
}
