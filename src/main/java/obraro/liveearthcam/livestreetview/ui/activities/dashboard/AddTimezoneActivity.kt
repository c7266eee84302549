/*
 * Shows a searchable list of timezones and hands the one the user taps back to the caller. The
 * view model's timezones flow fills the adapter, and each emission hides the progress bar; every
 * edit of the search field calls search with the new text. A tap returns the zone's id under
 * "selected_timezone" with RESULT_OK and finishes, while backing out returns RESULT_CANCELED.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import adapters.TimezoneAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import bindings.ActivityAddTimezoneBinding
import android.widget.EditText
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import insets.ScopeResolver
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.data.viewmodel.TimezoneViewModel
import app.listeners.SearchToggleListener

class AddTimezoneActivity : BaseLocationActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    val binding by lazy { ActivityAddTimezoneBinding.inflate(layoutInflater) }
    internal val timezoneViewModel: TimezoneViewModel by viewModel()
    lateinit var adapter: TimezoneAdapter

    fun setLoading(show: Boolean) {
        setProgressBarVisible(binding.bottomList, show)
    }

    /**
     * The result is set before the base handler runs, because a result has to be in place before
     * the activity finishes.
     */
    override fun handleBackPress() {
        setResult(RESULT_CANCELED)
        super.handleBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Edge-to-edge is switched on only above API 34, that is from API 35 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        ScopeResolver.applyWindowInsets(binding.root, this)
        binding.searchBar.apply {
            (titleText as TextView).text = getString(R.string.add_time_zone)
            backButton.setOnClickListener { onBackPressed() }
        }

        adapter = TimezoneAdapter { timezone ->
            val resultIntent = Intent().apply {
                putExtra("selected_timezone", timezone.timezoneId)
            }
            setResult(RESULT_OK, resultIntent)
            finish()
        }

        // Apart from the selection callback, a click also empties the search text.
        adapter.onItemClick = {
            (binding.searchBar.searchInput as EditText).setText("")
        }
        binding.recycler.adapter = adapter
        lifecycleScope.launch {
            // Collection runs while the lifecycle scope lives, and every new list replaces the one
            // shown.
            timezoneViewModel.timezones.collect { timezones ->
                adapter.submitList(timezones)
                setLoading(false)
            }
        }

        binding.searchBar.apply {
            searchButton.visibility = View.VISIBLE
            toolbarCloseButton.setOnClickListener(SearchToggleListener(this, 4))
            searchButton.setOnClickListener {
                // The search field takes the title bar's place, as on the world clock.
                toolbar.visibility = View.GONE
                searchContainer.visibility = View.VISIBLE
                searchInput.requestFocus()
            }
            (searchInput as EditText).doAfterTextChanged { query ->
                timezoneViewModel.search(query?.toString().orEmpty())
            }
        }
    }

}
