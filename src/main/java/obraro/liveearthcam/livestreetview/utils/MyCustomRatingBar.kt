/*
 * Draws a row of five star drawables at a fixed size and lets a tap or drag pick a whole-number
 * rating from the touch x position. onTouchEvent sets the rating on down and move events, which
 * redraws the row, and passes the final value to the registered PaywallFragment on release. onDraw
 * fills each star whose index is below the rating. Measuring ignores the parent's constraints and
 * sizes the view exactly to the star row.
 */
package obraro.liveearthcam.livestreetview.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.PaywallFragment
import com.bumptech.glide.UnitConversions
import obraro.liveearthcam.livestreetview.R
import kotlin.math.ceil

class MyCustomRatingBar(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {
    val starCount = 5

    private val filledDrawable: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.star1) }
    private val unfilledDrawable: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.star2) }

    val starSize = UnitConversions.dpToPx(50)
    var starSpacing = UnitConversions.dpToPx(20)
        set(value) {
            field = value
            invalidate() // Redraw the view when spacing changes
        }
    /**
     * Not clamped or rounded here, so 2.5 set from code fills three stars, because indices 0, 1
     * and 2 are all below it.
     */
    var rating: Float = INITIAL_RATING.toFloat()
        set(value) {
            field = value
            invalidate() // Redraw the view when rating changes
        }
    private var onRatingChangeListener: PaywallFragment? = null

    companion object {
        const val INITIAL_RATING = 0
    }

    fun setOnRatingChangeListener(listener: PaywallFragment) {
        onRatingChangeListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var left = 0f
        for (i in 0 until starCount) {
            if (i < rating) {
                // Draw full-color star if within rating
                filledDrawable?.setBounds(
                    left.toInt(), 0f.toInt(), (left + starSize).toInt(), (0f + starSize).toInt()
                )
                filledDrawable?.draw(canvas)
            } else {
                // Draw faded star if not within rating
                unfilledDrawable?.setBounds(
                    left.toInt(), 0f.toInt(), (left + starSize).toInt(), (0f + starSize).toInt()
                )
                unfilledDrawable?.draw(canvas)
            }
            left += starSize + starSpacing
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Five stars with four gaps between them: 150 px stars and 60 px spacing give 990 px.
        val desiredWidth = starCount * (starSize + starSpacing) - starSpacing
        val desiredHeight = starSize.toInt()
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }

        val action = event.action

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            var touchPositionX = event.x
            // Each star plus the gap after it is one step, rounded up: with a 210 px step, x = 300
            // gives ceil(1.43) = 2, and x = 170, in the gap after the first star, gives 1.
            val newRating = ceil(touchPositionX / (starSize + starSpacing)).toFloat()
            // Touches past the last star, such as x = 1100 giving 6, are dropped and the rating
            // keeps its previous value.
            if (newRating >= 0 && newRating <= starCount) {
                rating = newRating
            }
        }
        else if (action == MotionEvent.ACTION_UP) {
            // Invoke the listener callback if it is set
            onRatingChangeListener?.let { it.onRatingChanged(rating) }
            return true
        }

        // Returning true for the down event makes the view keep receiving the move and up events.
        return true // Event handled
    }
}
