/*
 * Outlines a view with a rounded rect that extends one corner radius below its bottom edge, so
 * only the top corners fall inside the view rounded.
 */
package app.paywall4

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundedOutlineProvider(
    val cornerRadius: Int
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {

        val width = view.width
        val height = view.height

        outline.setRoundRect(
            0,
            0,
            width,
            height + cornerRadius,
            cornerRadius.toFloat()
        )
    }
}
