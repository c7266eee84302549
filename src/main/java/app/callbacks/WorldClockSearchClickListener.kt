/*
 * Switches the world clock screen between its normal header and the search bar, with mode 0
 * closing search and any other mode opening it. Each direction sets the same five views to
 * opposite visibilities, so the two modes always undo each other. Closing hides the keyboard and
 * clears the query, and opening focuses the input before showing the keyboard.
 */
package app.callbacks

import android.view.View
import app.binding.SearchToolbarBinding
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity

// mode 0 closes the search bar, any other mode opens it
class WorldClockSearchClickListener(
    val activity: WorldClockActivity,
    val searchBinding: SearchToolbarBinding,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.binding.run {
                    clHead.visibility = View.VISIBLE
                    btnAddTimezone.visibility = View.VISIBLE
                    panel.root.visibility = View.VISIBLE
                    searchBinding.searchContainer.visibility = View.GONE
                    searchBinding.toolbar.visibility = View.VISIBLE
                    // The query is cleared on close, so search always reopens empty.
                    ViewUtils.hideKeyboard(searchBinding.searchInput)
                    (searchBinding.searchInput as android.widget.EditText).setText("")
                }
            }

            else -> {
                activity.binding.run {
                    clHead.visibility = View.GONE
                    btnAddTimezone.visibility = View.GONE
                    panel.root.visibility = View.GONE
                    searchBinding.toolbar.visibility = View.GONE
                    searchBinding.searchContainer.visibility = View.VISIBLE
                    // Focus is requested first so the keyboard opens for the search input.
                    searchBinding.searchInput.requestFocus()
                    ViewUtils.showKeyboard(searchBinding.searchInput)
                }
            }
        }
    }
}
