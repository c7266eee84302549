/*
 * Both public variants share one builder and differ only in corner radius. Each call builds a new
 * GradientDrawable, so cards never share mutable drawable state.
 */
package app.ui.palette

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils

/**
 * The selected plan-card backgrounds redrawn in the theme's selection colour: a rounded card with a
 * 2 dp border in that colour over a light wash of it.
 */
internal object PlanCardBackgrounds {

    fun textPlanCardSelected(context: Context, selectionColor: Int): Drawable =
        selectedCard(context, selectionColor, radiusDp = 16f)

    fun mediaPlanCardSelected(context: Context, selectionColor: Int): Drawable =
        selectedCard(context, selectionColor, radiusDp = 12f)

    private fun selectedCard(context: Context, color: Int, radiusDp: Float): Drawable {
        // Converts dp to px by screen density; for example, 16 dp at density 3 gives a 48 px
        // radius and the 2 dp border becomes 6 px.
        val density = context.resources.displayMetrics.density
        return GradientDrawable().apply {
            cornerRadius = radiusDp * density
            // 0x1F is 31 of 255, roughly a 12% wash of the color.
            setColor(ColorUtils.setAlphaComponent(color, 0x1F))
            setStroke((2 * density).toInt(), color)
        }
    }
}
