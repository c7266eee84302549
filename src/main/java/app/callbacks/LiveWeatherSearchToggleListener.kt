/*
 * Opens and closes the search bar of the live weather screen by working on two bindings. One is
 * the search toolbar's own binding, and the other is the activity's binding, which holds the
 * suggestion list and the current-location row. The argument order picks the mode: (binding,
 * activity) opens the search and (activity, binding) closes it.
 */
package app.callbacks

import android.view.View
import app.binding.SearchToolbarBinding
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveWeatherActivity
import app.ui.ViewUtils

class LiveWeatherSearchToggleListener private constructor(private val mode: Int, private val binding: SearchToolbarBinding, private val activity: LiveWeatherActivity) : View.OnClickListener {
    constructor(binding: SearchToolbarBinding, activity: LiveWeatherActivity) : this(1, binding, activity)
    constructor(activity: LiveWeatherActivity, binding: SearchToolbarBinding) : this(0, binding, activity)

    override fun onClick(v: View) {
        when(mode) {
            0 -> {
                // Closing drops any held suggestion items before hiding their list, and it clears
                // the text so the next open starts empty.
                activity.viewModelHolder?.items = ArrayList()
                activity.binding.run {
                    rvSuggestion.setVisibility(View.GONE)
                    llCurrentLocation.setVisibility(View.GONE)
                }
                binding.run {
                    searchContainer.setVisibility(View.GONE)
                    toolbar.setVisibility(View.VISIBLE)
                    ViewUtils.hideKeyboard(etSearchView)
                    etSearchView.setText("")
                }
            }
            else -> {
                binding.run {
                    toolbar.setVisibility(View.GONE)
                    searchContainer.setVisibility(View.VISIBLE)
                    activity.binding.run {
                        rvSuggestion.setVisibility(View.VISIBLE)
                        llCurrentLocation.setVisibility(View.VISIBLE)
                    }
                    // Focus is requested before the keyboard is shown, so the keyboard has the
                    // search field as its target.
                    etSearchView.requestFocus()
                    ViewUtils.showKeyboard(etSearchView)
                }
            }
        }
    }
}
