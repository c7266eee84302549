/*
 * Shows placeholders while plan data loads: plan-card rows, a single segment placeholder and
 * top-content rows, each sized like the real content. Each show method first clears or removes the
 * previous placeholders, adds new ones, then starts a shimmer on the alpha of every descendant
 * tagged as a skeleton block. Each block's animator is kept in a keyed view tag, so clear,
 * stopShimmer and row removal can find and cancel it. Because these infinite animators are not
 * tied to the views' lifetime, they stop only through those cancellation paths.
 */
package app.paywall.ui

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.view.children
import app.resources.Layouts
import app.resources.PaywallIds

/**
 * Pricing-card / segment loading skeletons for the paywall.
 */
internal object SkeletonLoader {
    /**
     * The keyed tag holds the animator apart from the plain tag that marks a view as a skeleton
     * block.
     */
    private val skeletonAnimatorTag = PaywallIds.planSkeletonAnimatorTag

    fun showPlanCardSkeletons(inflater: LayoutInflater, packagesSection: ViewGroup, packagesScroll: HorizontalScrollView?, widthFallbackView: View, isHorizontal: Boolean, count: Int = 3) {
        clear(packagesSection)
        // Without a given scroll view, the section's direct parent is used if it is a
        // HorizontalScrollView.
        val scroll = packagesScroll ?: (packagesSection.parent as? HorizontalScrollView)
        val isLinear = packagesSection is LinearLayout
        // Orientation and width change only for a LinearLayout host; other hosts keep their own
        // arrangement.
        if (packagesSection is LinearLayout) {
            packagesSection.orientation = if (isHorizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            // A vertical layout with no scroll view leaves the section width unchanged.
            if (!isHorizontal && scroll != null) {
                packagesSection.layoutParams = packagesSection.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
                scroll.isFillViewport = true
            } else if (isHorizontal) {
                packagesSection.layoutParams = packagesSection.layoutParams.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
                scroll?.isFillViewport = false
            }
        }
        // A zero or negative count still shows one skeleton.
        val safeCount = count.coerceAtLeast(1)
        // A 12 dp gap between skeleton cards, converted to px and truncated.
        val spacingPx = (12f * packagesSection.resources.displayMetrics.density).toInt()

        for (index in 0 until safeCount) {
            val layoutId = if (isHorizontal) {
                Layouts.item_freetrial_plan_card_skeleton_horizontal
            } else {
                Layouts.item_freetrial_plan_card_skeleton
            }
            val skeletonRoot = inflater.inflate(layoutId, packagesSection, false)
            val cardWidthPx = if (isHorizontal) {
                PlanCardWidthResolver.resolveHalfViewportCardWidthPx(scroll, widthFallbackView, spacingPx)
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            // The params match the host type so addView accepts them; a FrameLayout host gets no
            // margins, so its skeletons overlap.
            val lp = when (packagesSection) {
                is LinearLayout -> LinearLayout.LayoutParams(cardWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // Margins go only between items: end margins in a row, bottom margins in a
                    // column.
                    if (isHorizontal && index < safeCount - 1) marginEnd = spacingPx
                    else if (!isHorizontal && index < safeCount - 1) bottomMargin = spacingPx
                }
                is FrameLayout -> FrameLayout.LayoutParams(cardWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
                else -> ViewGroup.MarginLayoutParams(cardWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    if (isHorizontal && index < safeCount - 1) marginEnd = spacingPx
                    else if (!isHorizontal && index < safeCount - 1) bottomMargin = spacingPx
                }
            }
            packagesSection.addView(skeletonRoot, lp)
        }
        // After layout, widths are recomputed from the now-measured views, the same way the
        // plan-card renderer does it; only LinearLayout params are touched.
        if (isHorizontal && isLinear) {
            packagesSection.post {
                val dynamicWidth = PlanCardWidthResolver.resolveHalfViewportCardWidthPx(scroll, widthFallbackView, spacingPx)
                for (i in 0 until packagesSection.childCount) {
                    val child = packagesSection.getChildAt(i)
                    val params = child.layoutParams as? LinearLayout.LayoutParams ?: continue
                    params.width = dynamicWidth
                    params.marginEnd = if (i < packagesSection.childCount - 1) spacingPx else 0
                    child.layoutParams = params
                }
            }
        }
        // The shimmer starts at once on the newly added blocks, without waiting for the posted
        // width fix.
        startShimmer(packagesSection)
    }

    fun showSegmentSkeleton(inflater: LayoutInflater, host: ViewGroup, widthFallbackView: View) {
        clear(host)
        val skeleton = inflater.inflate(Layouts.item_plan_segment_skeleton, host, false)
        // Passes null for the scroll view, so the width comes only from the fallback view or the
        // screen.
        val fullWidth = PlanCardWidthResolver.resolvePx(null, widthFallbackView)
        val lp = when (host) {
            is LinearLayout -> LinearLayout.LayoutParams(fullWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            is FrameLayout -> FrameLayout.LayoutParams(fullWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            else -> ViewGroup.MarginLayoutParams(fullWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        host.addView(skeleton, lp)
        startShimmer(host)
    }

    fun showTopContentSkeleton(
        inflater: LayoutInflater,
        container: ViewGroup,
        widthFallbackView: View,
        count: Int = 3,
        hideTrialStepViews: List<View> = emptyList(),
        removeRows: Boolean = false
    ) {
        // With removeRows, only the tagged skeleton rows are removed and other children stay;
        // otherwise every child is cleared.
        if (removeRows) {
            removeTopContentSkeleton(container)
        } else {
            clear(container)
        }
        for (stepView in hideTrialStepViews) {
            stepView.visibility = View.GONE
        }
        // Made visible here because clearTopContentSkeleton hides the container when clearing
        // without removeRows.
        container.visibility = View.VISIBLE
        val fullWidth = PlanCardWidthResolver.resolvePx(null, widthFallbackView)
        val safeCount = count.coerceAtLeast(1)
        val spacingPx = (8f * container.resources.displayMetrics.density).toInt()

        for (index in 0 until safeCount) {
            val skeletonRow = inflater.inflate(Layouts.item_paywall_top_content_skeleton_row, container, false)
            // removeTopContentSkeleton matches this exact tag, so the rows must keep it.
            skeletonRow.tag = "paywall_top_content_skeleton_row"
            val lp = when (container) {
                is LinearLayout -> LinearLayout.LayoutParams(fullWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    if (index < safeCount - 1) bottomMargin = spacingPx
                }
                is FrameLayout -> FrameLayout.LayoutParams(fullWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                else -> ViewGroup.MarginLayoutParams(fullWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    if (index < safeCount - 1) bottomMargin = spacingPx
                }
            }
            container.addView(skeletonRow, lp)
        }
        // Unlike the plan cards, every child's width is reset here, including non-skeleton
        // children kept by removeRows.
        container.post {
            val dynamicWidth = PlanCardWidthResolver.resolvePx(null, widthFallbackView)
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                val lp = child.layoutParams
                lp.width = dynamicWidth
                child.layoutParams = lp
            }
        }
        startShimmer(container)
    }

    fun hideTopContentTrialHosts(vararg views: View) {
        for (view in views) {
            view.visibility = View.GONE
        }
    }

    /**
     * With removeRows, the container stays visible with its other children; otherwise it is
     * emptied and hidden.
     */
    fun clearTopContentSkeleton(container: ViewGroup, removeRows: Boolean = false) {
        if (removeRows) {
            removeTopContentSkeleton(container)
        } else {
            clear(container)
            container.visibility = View.GONE
        }
    }

    private fun removeTopContentSkeleton(container: ViewGroup) {
        // Walks backwards, so removeViewAt does not shift the indexes still to be visited.
        for (i in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(i)
            if (child.tag == "paywall_top_content_skeleton_row") {
                for (block in collectSkeletonBlocks(child)) {
                    (block.getTag(skeletonAnimatorTag) as? ValueAnimator)?.cancel()
                    block.setTag(skeletonAnimatorTag, null)
                }
                container.removeViewAt(i)
            }
        }
    }

    /**
     * Cancels every block's animator first, then removes all children of the host.
     */
    fun clear(host: ViewGroup) {
        for (child in host.children) {
            collectSkeletonBlocks(child).forEach { block ->
                (block.getTag(skeletonAnimatorTag) as? ValueAnimator)?.cancel()
                block.setTag(skeletonAnimatorTag, null)
            }
        }
        host.removeAllViews()
    }

    /**
     * Stops the animation but keeps the skeleton views, leaving each block at a fixed alpha of
     * 0.55.
     */
    fun stopShimmer(host: ViewGroup) {
        for (child in host.children) {
            collectSkeletonBlocks(child).forEach { block ->
                (block.getTag(skeletonAnimatorTag) as? ValueAnimator)?.cancel()
                block.setTag(skeletonAnimatorTag, null)
                block.alpha = 0.55f
            }
        }
    }

    /**
     * A depth-first search that includes the view itself; blocks are found by the plain tag at any
     * depth.
     */
    private fun collectSkeletonBlocks(view: View): List<View> {
        val result = mutableListOf<View>()
        if (view.tag == "plan_skeleton_block") result.add(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                result.addAll(collectSkeletonBlocks(view.getChildAt(i)))
            }
        }
        return result
    }

    private fun startShimmer(host: ViewGroup) {
        // Each block gets its own animator, pulsing alpha between 0.35 and 0.9 over 820 ms each
        // way, reversing until it is cancelled.
        host.children.forEach { child ->
            collectSkeletonBlocks(child).forEach { block ->
                val anim = ValueAnimator.ofFloat(0.35f, 0.9f).apply {
                    duration = 820L
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    addUpdateListener { block.alpha = it.animatedValue as Float }
                }
                block.setTag(skeletonAnimatorTag, anim)
                anim.start()
            }
        }
    }
}
