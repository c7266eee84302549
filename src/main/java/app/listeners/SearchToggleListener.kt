/*
 * Switches a shared search toolbar between its normal toolbar and its search field, with kind
 * choosing the direction. Each even kind from 0 to 10 closes search by hiding the container,
 * showing the toolbar, clearing the field and hiding the keyboard. Every odd kind and any kind
 * outside 0–10 opens it by hiding the toolbar, showing the container and focusing the field with
 * the keyboard raised. The field comes from an extension that casts searchInput to EditText, so
 * any other view type there throws ClassCastException on click.
 */
package app.listeners

import android.view.View
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import obraro.liveearthcam.livestreetview.ui.activities.MyLocationsActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AddTimezoneActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryInformationActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlacesActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingListActivity
import app.binding.SearchToolbarBinding
import app.ui.hideKeyboard
import app.ui.showKeyboard

/** The search field of the shared toolbar binding (its searchInput). */
private val SearchToolbarBinding.etSearchView: android.widget.EditText get() = searchInput as android.widget.EditText

/**
 * Kind is fixed at construction; e.g. kind 7 opens search, and kind 12 falls to else and also
 * opens it.
 */
class SearchToggleListener(val views: SearchToolbarBinding, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Close order for kinds 0, 4, 6, 8 and 10: the text is cleared before the keyboard is
            // hidden.
            0 -> { views.searchContainer.visibility = View.GONE; views.toolbar.visibility = View.VISIBLE; views.etSearchView.setText(""); views.etSearchView.hideKeyboard() }
            // The field is focused before showKeyboard is called on it; opening kinds never clear
            // text already in the field.
            1 -> { views.toolbar.visibility = View.GONE; views.searchContainer.visibility = View.VISIBLE; views.etSearchView.requestFocus(); views.etSearchView.showKeyboard() }
            // Kind 2 closes the same way but hides the keyboard before clearing the text.
            2 -> { views.searchContainer.visibility = View.GONE; views.toolbar.visibility = View.VISIBLE; views.etSearchView.hideKeyboard(); views.etSearchView.setText("") }
            3 -> { views.toolbar.visibility = View.GONE; views.searchContainer.visibility = View.VISIBLE; views.etSearchView.requestFocus(); views.etSearchView.showKeyboard() }
            4 -> { views.searchContainer.visibility = View.GONE; views.toolbar.visibility = View.VISIBLE; views.etSearchView.setText(""); views.etSearchView.hideKeyboard() }
            5 -> { views.toolbar.visibility = View.GONE; views.searchContainer.visibility = View.VISIBLE; views.etSearchView.requestFocus(); views.etSearchView.showKeyboard() }
            6 -> { val i = CountryInformationActivity.INITIAL_STATE; views.searchContainer.visibility = View.GONE; views.toolbar.visibility = View.VISIBLE; views.etSearchView.setText(""); views.etSearchView.hideKeyboard() }
            7 -> { val i = CountryInformationActivity.INITIAL_STATE; views.toolbar.visibility = View.GONE; views.searchContainer.visibility = View.VISIBLE; views.etSearchView.requestFocus(); views.etSearchView.showKeyboard() }
            8 -> { views.searchContainer.visibility = View.GONE; views.toolbar.visibility = View.VISIBLE; views.etSearchView.setText(""); views.etSearchView.hideKeyboard() }
            9 -> { views.toolbar.visibility = View.GONE; views.searchContainer.visibility = View.VISIBLE; views.etSearchView.requestFocus(); views.etSearchView.showKeyboard() }
            10 -> { views.searchContainer.visibility = View.GONE; views.toolbar.visibility = View.VISIBLE; views.etSearchView.setText(""); views.etSearchView.hideKeyboard() }
            else -> { views.toolbar.visibility = View.GONE; views.searchContainer.visibility = View.VISIBLE; views.etSearchView.requestFocus(); views.etSearchView.showKeyboard() }
        }
    }
}
