/*
 * Toggles a search bar between its collapsed state (kind 0) and its expanded state (any other
 * kind) by swapping view visibility and the keyboard.
 */
package app.listeners

import android.view.View
import app.binding.SearchBinding
import app.ui.ViewUtils

class SearchToggleClickListener2(
    private val binding: SearchBinding,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> binding.apply {
                textView.visibility = View.VISIBLE
                firstImage.visibility = View.VISIBLE
                innerLayout.visibility = View.GONE
                // The query is cleared on collapse, so the next expansion starts with an empty
                // field.
                editText.setText("")
                ViewUtils.hideKeyboard(editText)
            }
            else -> binding.apply {
                // INVISIBLE keeps the label and icon in the layout, unlike GONE, so the bar's size
                // does not jump.
                firstImage.visibility = View.INVISIBLE
                textView.visibility = View.INVISIBLE
                innerLayout.visibility = View.VISIBLE
                // The field takes focus first, so the keyboard opens for it.
                editText.requestFocus()
                ViewUtils.showKeyboard(editText)
            }
        }
    }
}
