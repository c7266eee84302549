/*
 * Copies a `PlanUiModel`'s texts into a `PricingCardBinding` and switches the card's selection
 * visuals. `bindPlanData` sets the title, price and period, decides how the per-month line is
 * shown, and shows or hides the save badge. `setPlanSelected` picks a palette-drawn or resource
 * background, shows and tints the check icon, and copies the selection onto `tvPerMonth`. The
 * marquee helper relies on that selected state.
 */
package app.paywall.ui

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.DrawableRes
import app.paywall6.PlanUiModel
import app.resources.R
import app.ui.binding.PricingCardBinding
import app.ui.palette.PlanCardBackgrounds
import app.ui.palette.ThemePalette
import timber.log.Timber

/**
 * 套餐卡片 ViewBinding 绑定
 *
 * 职责：
 *  - 把 [PlanUiModel] 映射到卡片视图
 *  - 隐藏/显示每月划算行与角标
 *  - 切换选中态背景和对勾图标颜色
 *
 * 注意：本类不做埋点。
 */
internal object PlanCardBinder {

    /** 绑定数据 */
    fun bindPlanData(
        card: PricingCardBinding,
        plan: PlanUiModel,
        threeCardEqualSpace: Boolean = false
    ) {
        card.tvPlanTitle.text = plan.displayName
        card.tvPrice.text = plan.formattedPrice
        card.tvPeriod.text = plan.periodLabel

        Timber.tag("PlanCardBinder")
        Timber.i("bindPlanData: threeCardEqualSpace:${threeCardEqualSpace}, periodLabel:${plan.periodLabel} perMonthLine:${plan.perMonthLine}")

        // 每月划算行：有内容就显示；无内容但三卡等空间时写入空白文案，文案为 null 则 INVISIBLE 占位；否则隐藏
        val perMonth = plan.perMonthLine
        // Cases: non-blank text is shown. Otherwise, with equal-space three-card layout, the line
        // keeps its slot. Otherwise it is removed from the layout.
        when {
            !perMonth.isNullOrBlank() -> {
                card.tvPerMonth.text = plan.perMonthLine
                card.tvPerMonth.visibility = View.VISIBLE
            }
            threeCardEqualSpace -> {
                // Non-null blank text is written without changing visibility. Null text makes the
                // line INVISIBLE, so it still takes up space and the cards line up.
                if (plan.perMonthLine != null) {
                    card.tvPerMonth.text = plan.perMonthLine
                } else {
                    card.tvPerMonth.visibility = View.INVISIBLE
                }
            }
            else -> {
                card.tvPerMonth.visibility = View.GONE
            }
        }

        // 角标
        val badgeText = plan.saveBadgeText
        // A null or blank badge text hides the whole badge container, not just the label.
        if (!badgeText.isNullOrBlank()) {
            card.badgeContainer.visibility = View.VISIBLE
            card.tvSaveBadge.text = plan.saveBadgeText
        } else {
            card.badgeContainer.visibility = View.GONE
        }
    }

    /** 切换选中态（背景资源 + 对勾图标 tint） */
    fun setPlanSelected(
        card: PricingCardBinding,
        isSelected: Boolean,
        @DrawableRes selectedBg: Int,
        @DrawableRes unselectedBg: Int,
        palette: ThemePalette? = null
    ) {
        val ctx = card.root.context
        if (isSelected) {
            // Palette-drawn backgrounds are used only when a palette is given and the selected
            // drawable is one of the two free-trial card drawables. Any other case falls back to
            // the plain resource.
            if (palette != null && selectedBg == R.drawable.bg_freetrial_text_card_selected) {
                card.cardContent.background = PlanCardBackgrounds
                    .textPlanCardSelected(ctx, palette.selectionColor)
            } else if (palette != null && selectedBg == R.drawable.bg_freetrial_media_card_selected) {
                card.cardContent.background = PlanCardBackgrounds
                    .mediaPlanCardSelected(ctx, palette.selectionColor)
            } else {
                card.cardContent.setBackgroundResource(selectedBg)
            }
            card.ivCheck.visibility = View.VISIBLE
            // 对勾图标按 selectionColor 着色
            card.ivCheck.setImageResource(R.drawable.trial_selection_checked)
            // Without a palette the tint is cleared, and the icon keeps its own colours.
            card.ivCheck.imageTintList = palette?.let { ColorStateList.valueOf(it.selectionColor) }
        } else {
            // The unselected state always uses the resource and never the palette.
            card.cardContent.setBackgroundResource(unselectedBg)
            card.ivCheck.visibility = View.GONE
            card.ivCheck.imageTintList = null
        }
        // The selected state is what lets a TextView set up for marquee actually scroll.
        card.tvPerMonth.isSelected = isSelected
    }
}
