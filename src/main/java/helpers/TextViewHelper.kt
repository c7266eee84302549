package helpers

import android.graphics.Paint
import android.widget.TextView

/** Text helpers of the offer dialogs. */
object TextViewHelper {
    /** Shows [price] struck through: the price before the discount. */
    @JvmStatic
    fun applyPrice(view: TextView, price: String) {
        view.text = price
        view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
