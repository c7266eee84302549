/*
 * Builds benefit views into a container from a list of resolved benefits, either as a vertical
 * list of rows or as a two-column grid of icon cells. Both public methods clear the container
 * first and leave it empty for an empty list, so a repeated call replaces the views. The list
 * method picks the row binding by its ConfigHealthReport2 style. The grid method pairs benefits
 * into horizontal LinearLayouts and styles each cell through bindBenefitCell with the given
 * palette.
 */
package app.paywall5

import app.paywall5.BenefitRowType as ConfigHealthReport2
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.analytics.ResolvedPaywallBenefit
import app.ui.binding.BenefitsValuePropCellBinding
import app.ui.binding.PaywallBenefitBinding
import app.ui.binding.TrialBenefitBinding
import app.ui.palette.PremiumSurfaceStyler
import app.ui.palette.ThemePalette

object BenefitLayouts {

    /**
     * Styles the icon chip from the palette, then tints the icon with that palette's on-chip
     * colour so the two match; grid cells get a title but no description.
     */
    private fun bindBenefitCell(
        fragment: Fragment,
        binding: BenefitsValuePropCellBinding,
        benefit: ResolvedPaywallBenefit,
        r: Resources,
        palette: ThemePalette,
    ) {
        PremiumSurfaceStyler.applyBenefitIconSurface(binding.iconContainer, r, palette)
        val iconTint = ColorStateList.valueOf(palette.iconOnBenefitIconChip)
        binding.ivIcon.loadPaywallBenefitIcon(fragment, benefit, iconTint)
        binding.tvTitle.text = benefit.title
    }

    fun populateLinearList(
        fragment: Fragment,
        inflater: LayoutInflater,
        container: ViewGroup,
        benefits: List<ResolvedPaywallBenefit>,
        style: ConfigHealthReport2,
    ) {
        // Clearing first means calling again with the same list does not duplicate rows.
        container.removeAllViews()
        if (benefits.isEmpty()) return
        when (style) {
            ConfigHealthReport2.VALUE_PROP_TICK_ROW -> {
                for (benefit in benefits) {
                    // Inflated unattached and then added explicitly, so rows appear in list order.
                    val vb = PaywallBenefitBinding.inflate(inflater, container, false)
                    // List rows load the icon without the palette tint used by grid cells.
                    vb.ivTick.loadPaywallBenefitIcon(fragment, benefit)
                    vb.tvTitle.text = benefit.title
                    vb.tvDesc.text = benefit.description
                    container.addView(vb.root)
                }
            }

            ConfigHealthReport2.FREETRIAL_ROW -> {
                for (benefit in benefits) {
                    val vb = TrialBenefitBinding.inflate(inflater, container, false)
                    vb.ivBenefitIcon.loadPaywallBenefitIcon(fragment, benefit)
                    vb.tvBenefitTitle.text = benefit.title
                    vb.tvBenefitDesc.text = benefit.description
                    container.addView(vb.root)
                }
            }

            // Grid cells throw IllegalStateException here, because the grid needs the resources,
            // palette and row margin that only populateTwoColumnGrid takes.
            ConfigHealthReport2.VALUE_PROP_GRID_CELL ->
                error("Use populateTwoColumnGrid for VALUE_PROP_GRID_CELL")
        }
    }

    fun populateTwoColumnGrid(
        fragment: Fragment,
        inflater: LayoutInflater,
        container: ViewGroup,
        benefits: List<ResolvedPaywallBenefit>,
        rowBottomMargin: Int,
        resources: Resources,
        palette: ThemePalette,
    ) {
        container.removeAllViews()
        if (benefits.isEmpty()) return
        // Here i takes the values 0, 2, 4 and so on, so five benefits give the rows (0,1), (2,3)
        // and (4, spacer).
        for (i in benefits.indices step 2) {
            val row = LinearLayout(container.context).apply {
                orientation = LinearLayout.HORIZONTAL
                // The bottom margin goes on every row, including the last one.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply { bottomMargin = rowBottomMargin }
            }
            val left = BenefitsValuePropCellBinding.inflate(inflater, row, false)
            bindBenefitCell(fragment, left, benefits[i], resources, palette)
            // Width 0 with weight 1 splits the row width equally between the two slots.
            row.addView(
                left.root,
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f),
            )
            val rightIdx = i + 1
            if (rightIdx < benefits.size) {
                val right = BenefitsValuePropCellBinding.inflate(inflater, row, false)
                bindBenefitCell(fragment, right, benefits[rightIdx], resources, palette)
                row.addView(
                    right.root,
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f),
                )
            } else {
                // An empty weighted View fills the missing right slot, so a lone last cell keeps
                // half width instead of stretching across the row.
                row.addView(
                    View(container.context),
                    LinearLayout.LayoutParams(0, 0, 1f),
                )
            }
            container.addView(row)
        }
    }
}
