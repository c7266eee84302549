/*
 * Routes each edit of a search or name field to the screen that owns it, with [kind] choosing both
 * the screen type that [owner] is cast to and the filter call that gets the text. For kinds 1 to
 * 7, 9, 10, 11 and any other value, onTextChanged trims the current text and passes it to that
 * screen's adapter, view model or search method. afterTextChanged acts only for kinds 0 and 8,
 * where it checks the length against a resource limit. beforeTextChanged does nothing. Kinds 1, 2,
 * 3, 5 and 10 catch and print a failed cast, while kinds 4, 6, 7, 9, 11 and any other value let it
 * propagate.
 */
package app.listeners

import adapters.LanguageFilter
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.showToastSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.LanguageDashboard
import obraro.liveearthcam.livestreetview.ui.activities.LanguageOnBoardSelection
import obraro.liveearthcam.livestreetview.ui.activities.MyLocationsActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AddTimezoneActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryInformationActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveWeatherActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlacesActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingListActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.AllCams
import search.SearchCallback

/** Text watcher shared by several screens; [kind] tells which screen [owner] is. */
class DispatchingTextWatcher(
    val owner: Any,
    val kind: Int,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Runs on every keystroke, so each branch re-filters with the whole current text rather than
     * the changed range; a null s becomes the string "null" through toString.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> Unit
            1 -> {
                try {
                    val activity = owner as LanguageDashboard
                    activity.languageAdapter?.let {
                        // A new LanguageFilter is built on every change around the adapter that
                        // exists at that moment; when the adapter is still null nothing is
                        // filtered.
                        LanguageFilter(it).filter(s.toString().trim())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            2 -> {
                try {
                    val activity = owner as LanguageOnBoardSelection
                    activity.languageAdapter?.let {
                        LanguageFilter(it).filter(s.toString().trim())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            3 -> {
                try {
                    val activity = owner as AllCams
                    activity.search(s.toString().trim())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            4 -> {
                val activity = owner as MyLocationsActivity
                val repo = activity.viewModel.value
                repo.filterLocations(s.toString().trim())
            }

            5 -> {
                try {
                    val activity = owner as AddTimezoneActivity
                    val viewModel = activity.timezoneViewModel
                    // Unlike the other branches, the query is also lowercased, so " Berlin "
                    // reaches search as "berlin".
                    viewModel.search(s.toString().trim().lowercase())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            6 -> {
                val activity = owner as CountryInformationActivity
                val vm = activity.viewModel
                val q = s.toString().trim()
                vm.filter(q, activity)
            }

            7 -> {
                val activity = owner as LiveWeatherActivity
                val query = s.toString().trim()
                // The previous search job is cancelled first, so typing "Par" and then "Pari"
                // quickly cancels the "Par" job if it has not run yet, and only the newest query
                // fills the suggestions.
                activity.binding1?.cancel()

                // An empty or blank query hides the suggestion list and launches nothing, so
                // binding1 keeps the job that was just cancelled.
                if (TextUtils.isEmpty(query)) {
                    activity.binding.rvSuggestion.visibility =
                        View.GONE
                } else {
                    activity.binding.rvSuggestion.visibility =
                        View.VISIBLE

                    // The job is started on IO but at once switches to Main, because performSearch
                    // runs on the activity; it is stored in binding1 so that the next change can
                    // cancel it.
                    activity.binding1 = activity.lifecycleScope.launch(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            activity.performSearch(query)
                        }
                    }
                }
            }

            8 -> Unit

            9 -> {
                val activity = owner as NearbyPlacesActivity
                val placesVM = activity.adapter
                val query = s.toString().trim()

                placesVM.filter(query)
            }

            10 -> {
                try {
                    val activity = owner as ParkingListActivity
                    val viewModel = activity.viewModel.value
                    viewModel.filterParkings(s.toString().trim())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            11 -> {
                val activity = owner as WorldClockActivity
                // The trimmed text is saved on the activity and as the view model's searchQuery
                // before filtering, so both hold the same query that filterTimezones uses.
                activity.searchText = s.toString().trim()
                val vm = activity.viewModel
                vm.searchQuery = activity.searchText
                vm.filterTimezones(activity.searchText)
            }

            else -> {
                // Any kind from 12 upward, or below 0, treats owner as a SearchCallback and only
                // signals that the query changed, without passing the text.
                val callback = owner as SearchCallback
                callback.onQueryChanged()
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                // A null Editable counts as length 0; the check uses >=, so if the resource were
                // 30, a 30-character name already triggers the message.
                if ((s?.length ?: 0) >= (owner as Dashboard).resources.getInteger(
                        R.integer.location_name_length_limit
                    )
                ) {
                    showToastSafely(owner, owner.getString(R.string.text_limit_reached))
                }
            }

            1 -> Unit
            2 -> Unit
            3 -> Unit
            4 -> Unit
            5 -> Unit
            6 -> Unit
            7 -> Unit
            // Kind 8 does the same limit check as kind 0, but the owner is a
            // LocationShareActivity.
            8 -> {
                if ((s?.length ?: 0) >= (owner as LocationShareActivity).resources.getInteger(
                        R.integer.location_name_length_limit
                    )
                ) {
                    showToastSafely(owner, owner.getString(R.string.text_limit_reached))
                }
            }

            9 -> Unit
            10 -> Unit
            11 -> Unit
            else -> Unit
        }
    }
}
