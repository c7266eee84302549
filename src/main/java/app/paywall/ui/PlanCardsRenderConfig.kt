package app.paywall.ui

import androidx.annotation.DrawableRes

/**
 * Defaults: 12 dp spacing, full-width list items, three-card peek on, and no entrance animation.
 */
data class PlanCardsRenderConfig(
    /** true 为水平排布，false 为列表排布 */
    val isHorizontal: Boolean,
    /** 选中态背景 drawable */
    @DrawableRes val selectedBg: Int,
    /** 非选中态背景 drawable */
    @DrawableRes val unselectedBg: Int,
    /** 卡片之间间距(dp)；默认 12 */
    val spacingDp: Int = 12,
    /** 是否强制列表项占满宽度 */
    val forceListFullWidth: Boolean = true,
    /** 是否启用三卡 peek */
    val enableThreeCardPeek: Boolean = true,
    /** 是否播放卡片入场动画 */
    val animateCardEntrance: Boolean = false
)
