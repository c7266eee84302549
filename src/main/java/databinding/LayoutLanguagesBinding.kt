/*
 * Stores the root, radio button and label of one language row exactly as passed in; it does no
 * lookups or checks.
 */
package databinding

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The language radio row (layout_languages). */
class LayoutLanguagesBinding(
    private val rootView: ConstraintLayout,
    val radioSelected: RadioButton,
    val langText: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
