/*
 * Stores the views of one language card as given; nothing here inflates them or looks them up.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

/** The language card row (item_language_one_time). */
class ItemLanguageOneTimeBinding(
    val flagImage: ImageView,
    val tickImage: ImageView,
    val nameText: TextView,
    val translatedNameText: TextView,
    val cardView: CardView,
    private val rootView: CardView,
) : ViewBinding {
    /**
     * Returns rootView, never cardView, though both are CardViews.
     */
    override fun getRoot(): View = rootView
}
