package app.listeners

import android.view.View
import app.binding.SearchBinding
import app.ui.ViewUtils

class SearchToggleClickListener2(
    private val binding: SearchBinding,
    private val type: Int
) : View.OnClickListener {

    /**
     * Type 0 closes search: it clears the query and hides the keyboard. Any other type opens it
     * and focuses the field.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> binding.apply {
                tvTitle.visibility = View.VISIBLE
                btnSearch.visibility = View.VISIBLE
                clItemsearch.visibility = View.GONE
                etSearchView.setText("")
                ViewUtils.hideKeyboard(etSearchView)
            }
            else -> binding.apply {
                // INVISIBLE rather than GONE keeps the title and button space so the toolbar
                // layout does not shift.
                btnSearch.visibility = View.INVISIBLE
                tvTitle.visibility = View.INVISIBLE
                clItemsearch.visibility = View.VISIBLE
                etSearchView.requestFocus()
                ViewUtils.showKeyboard(etSearchView)
            }
        }
    }
}
