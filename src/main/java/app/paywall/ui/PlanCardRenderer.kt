/*
 * Rebuilds the plan cards inside a horizontal scroll container on each call. It clears the old
 * cards, chooses a horizontal carousel or a vertical stack, and sizes every card through
 * PlanCardWidthResolver. It then inflates one card per plan from four layouts, picked by
 * orientation and by whether the plan is selected. PlanCardBinder2 fills in each card's data, and
 * a click listener reports the plan back to the caller.
 */
package app.paywall.ui

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.paywall6.PlanUiModel
import app.resources.Layouts
import app.ui.binding.PlanCardSelectableBinding
import app.ui.binding.PlanCardSelectableHorizontalBinding
import app.ui.binding.PlanCardUnSelectableBinding
import app.ui.binding.PlanCardUnSelectableHorizontalBinding

object PlanCardRenderer {

    fun render(
        packagesScroll: HorizontalScrollView,
        packagesSection: LinearLayout,
        inflater: LayoutInflater,
        resources: Resources,
        widthFallbackView: View,
        isHorizontalCarousel: Boolean,
        plans: List<PlanUiModel>,
        selectedProductId: String?,
        onPlanSelected: (PlanUiModel) -> Unit
    ) {
        // Removing the old cards first makes every call a full rebuild, so cards never pile up
        // across calls.
        packagesSection.removeAllViews()

        // A carousel needs at least two plans. With isHorizontalCarousel true and one plan, the
        // vertical branch is used.
        val horizontal = isHorizontalCarousel && plans.size > 1

        if (horizontal) {
            packagesSection.orientation = LinearLayout.HORIZONTAL
            // The section wraps its content so that it can grow wider than the viewport and
            // scroll. With fillViewport off, the scroll view does not stretch it.
            packagesSection.layoutParams =
                packagesSection.layoutParams.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
            packagesScroll.isFillViewport = false
        } else {
            packagesSection.orientation = LinearLayout.VERTICAL
            // The section takes the parent's width, and fillViewport on makes it fill the scroll
            // view's viewport.
            packagesSection.layoutParams =
                packagesSection.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
            packagesScroll.isFillViewport = true
        }

        // Orientation and container params are set before this return, so an empty list still
        // leaves the container configured, just with no cards.
        if (plans.isEmpty()) return

        // Without an explicit selection the first plan is shown as selected
        val selectedProductId = selectedProductId ?: plans.first().productId
        // The 12 dp gap is converted to pixels and truncated. For example, density 2.75 gives 33
        // px.
        val cardGapPx = (12 * resources.displayMetrics.density).toInt()
        // The half-viewport width is also given the gap, since carousel cards sit side by side
        // with margins between them.
        val cardWidthPx = if (horizontal) {
            PlanCardWidthResolver.resolveHalfViewportCardWidthPx(
                packagesScroll = packagesScroll,
                widthFallbackView = widthFallbackView,
                spacingPx = cardGapPx
            )
        } else {
            PlanCardWidthResolver.resolvePx(packagesScroll, widthFallbackView)
        }

        plans.forEachIndexed { index, plan ->
            val isSelected = plan.productId == selectedProductId
            // The horizontal variants also bind tvPlanTitle through bindPlanDataHorizontal, while
            // the vertical variants bind no title.
            val planView = when {
                horizontal && isSelected -> {
                    // Inflating with attachToRoot false defers attachment, so addView can apply
                    // the explicit params below.
                    val b = PlanCardSelectableHorizontalBinding.bind(
                        inflater.inflate(Layouts.item_plan_card_selectable_horizontal, packagesSection, false)
                    )
                    PlanCardBinder2.bindPlanDataHorizontal(
                        b.tvPlanTitle, b.tvPrice, b.tvPerMonth, b.tvBillingNote, b.badgeContainer,
                        b.tvSaveBadge, plan, resources
                    )
                    b.root
                }

                horizontal -> {
                    val b = PlanCardUnSelectableHorizontalBinding.bind(
                        inflater.inflate(Layouts.item_plan_card_un_selectable_horizontal, packagesSection, false)
                    )
                    PlanCardBinder2.bindPlanDataHorizontal(
                        b.tvPlanTitle, b.tvPrice, b.tvPerMonth, b.tvBillingNote, b.badgeContainer,
                        b.tvSaveBadge, plan, resources
                    )
                    b.root
                }

                isSelected -> {
                    val b = PlanCardSelectableBinding.bind(
                        inflater.inflate(Layouts.item_plan_card_selectable, packagesSection, false)
                    )
                    PlanCardBinder2.bindPlanData(
                        b.tvPrice, b.tvPerMonth, b.tvBillingNote, b.badgeContainer, b.tvSaveBadge,
                        plan, resources
                    )
                    b.root
                }

                else -> {
                    val b = PlanCardUnSelectableBinding.bind(
                        inflater.inflate(Layouts.item_plan_card_un_selectable, packagesSection, false)
                    )
                    PlanCardBinder2.bindPlanData(
                        b.tvPrice, b.tvPerMonth, b.tvBillingNote, b.badgeContainer, b.tvSaveBadge,
                        plan, resources
                    )
                    b.root
                }
            }

            // The listener only reports the plan and restyles no card, so the selection look
            // changes only when render runs again.
            planView.setOnClickListener {
                onPlanSelected(plan)
            }

            // Every card gets the same resolved width, and its height wraps content.
            val lp = LinearLayout.LayoutParams(
                cardWidthPx,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            if (horizontal) {
                // Gaps go only between cards. With three plans in a carousel, indices 0 and 1 get
                // an end margin. In a stack, every card except the first gets a top margin.
                if (index < plans.size - 1) lp.marginEnd = cardGapPx
            } else {
                if (index > 0) lp.topMargin = cardGapPx
            }
            packagesSection.addView(planView, lp)
        }
    }
}
