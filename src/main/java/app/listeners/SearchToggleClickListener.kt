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
                binding.tvTitle.visibility = View.VISIBLE
                binding.btnSearch.visibility = View.VISIBLE
                binding.clItemsearch.visibility = View.GONE
                // Clearing the text on close means reopening search always starts empty.
                binding.searchInput.setText("")
                binding.searchInput.hideKeyboard()

            }
            else -> { // open search
                // Hidden as INVISIBLE, not GONE, so the toolbar keeps its size while the search
                // field is shown.
                binding.btnSearch.visibility = View.INVISIBLE
                binding.tvTitle.visibility = View.INVISIBLE
                binding.clItemsearch.visibility = View.VISIBLE
                // Focus is requested before showing the keyboard so input goes to the search
                // field.
                binding.searchInput.requestFocus()
                binding.searchInput.showKeyboard()

            }
        }
    }
}
