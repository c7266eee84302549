package app.paywall.ui

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner

/**
 * 渲染套餐卡片所需的 View 引用与外部依赖。
 */
data class PlanCardsRenderRefs(
    val packagesScroll: HorizontalScrollView,
    val packagesSection: LinearLayout,
    val inflater: LayoutInflater,
    val resources: android.content.res.Resources,
    val lifecycleOwner: LifecycleOwner,
    /** 宽度计算的回退 view */
    val widthFallbackView: View,
    val verticalRevealParent: NestedScrollView? = null,
    val verticalRevealBottomClearancePx: Int = 0,
)
