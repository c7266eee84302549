/*
 * Toggles a search panel on click: mode 0 hides the search container, clears the input and hides
 * the keyboard, while any other mode shows the container, focuses the input and raises the
 * keyboard.
 */
package app.listeners

import android.view.View
import app.binding.SearchResultsBinding
import app.ui.hideKeyboard
import app.ui.showKeyboard

class SearchToggleClickListener(
    val binding: SearchResultsBinding,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> { // close search
                binding.emptyText.visibility = View.VISIBLE
                binding.closeIcon.visibility = View.VISIBLE
                binding.searchContainer.visibility = View.GONE
                // The text is cleared on close and never set on open, so each reopened search
                // starts with an empty query.
                binding.searchInput.setText("")
                binding.searchInput.hideKeyboard()

            }
            else -> { // open search
                binding.closeIcon.visibility = View.INVISIBLE
                binding.emptyText.visibility = View.INVISIBLE
                binding.searchContainer.visibility = View.VISIBLE
                binding.searchInput.requestFocus()
                binding.searchInput.showKeyboard()

            }
        }
    }
}
