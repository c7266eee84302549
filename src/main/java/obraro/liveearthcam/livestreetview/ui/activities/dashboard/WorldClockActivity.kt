/*
 * Runs a world clock screen: a header showing the local time, date and zone name, above a
 * searchable list of timezones. onCreate builds the view tree, wires the search bar and the list
 * adapter, and starts collecting the view model's countries flow. Each edit in the search box is
 * trimmed, stored here and on the view model, then passed to the view model's filter. onResume
 * starts a one-second repeating timer task and onStop cancels it, so ticks only run while the
 * screen is visible. updateClock redraws the header and rebinds the list only when the displayed
 * second has changed.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import bindings.ActivityWorldClockBinding
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.admanagerx.isOnline
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import app.callbacks.WorldClockStateCollector
import insets.ScopeResolver
import obraro.liveearthcam.livestreetview.utils.observeRemoteAdConfig
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.TimerTask
import app.callbacks.UiThreadTimerTask
import app.callbacks.ResultCallback
import app.callbacks.WorldClockCallback
import app.callbacks.WorldClockClickListener
import app.callbacks.WorldClockSearchClickListener
import adapters.WorldClockAdapter
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import app.data.viewmodel.DataStatusViewModel
import app.core.Analytics

class WorldClockActivity : BaseLocationActivity() {
    /**
     * Created on first access; setContentView in onCreate reads it first, so every later use
     * refers to the same inflated tree.
     */
    val binding by lazy { ActivityWorldClockBinding.inflate(layoutInflater) }
    /**
     * Stays null until onCreate builds the adapter; updateClock checks it because its first call
     * comes before the adapter exists.
     */
    var adapter: WorldClockAdapter? = null
    var initialized = false
    /**
     * Holds the trimmed search text and is rewritten on every edit, including an empty string once
     * the box is cleared.
     */
    var searchText = ""
    val viewModel: DataStatusViewModel by viewModel()

    /**
     * 24-hour time with seconds, such as 14:05:09; updateClock compares this text to decide
     * whether to redraw.
     */
    private val primaryFormat by lazy {
        SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    }
    /**
     * Full weekday, month name, day and four-digit year in the default locale.
     */
    private val secondaryFormat by lazy {
        SimpleDateFormat(
            "EEEE, MMMM d, yyyy",
            Locale.getDefault()
        )
    }
    /**
     * The pattern "zzzz" gives the long name of the default timezone.
     */
    private val tertiaryFormat by lazy { SimpleDateFormat("zzzz", Locale.getDefault()) }

    /**
     * The formatted time has one-second resolution, so two calls within the same second yield the
     * same text. For example, ticks at 14:05:09.2 and 14:05:09.9 both produce "14:05:09", and the
     * second tick changes nothing.
     */
    fun updateClock() {
        val base = binding
        val date = Calendar.getInstance().time

        val currentTime = primaryFormat.format(date)

        if (currentTime != base.statusText.text) {
            base.statusText.text = currentTime
            base.titleText.text = secondaryFormat.format(date)
            base.subtitleText.text = tertiaryFormat.format(date)
            base.countText.text = TimeZone.getDefault().displayName
            val itemAdapter = adapter
            if (itemAdapter != null) {
                // Marks every row from position 0 to itemCount as changed, so the rows are rebound
                // on the same tick as the header; with an empty list the range is empty.
                itemAdapter.notifyItemRangeChanged(DEFAULT_INDEX, itemAdapter.itemCount)
            }
        }
    }

    /**
     * The timer and its task are kept so they can be cancelled; both are null while the screen is
     * stopped.
     */
    private var timer: Timer? = null
    private var timerTask: UiThreadTimerTask? = null

    fun setProgressVisible(visible: Boolean) {
        setProgressBarVisible(binding.progressBar, visible)
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback(this, 12))

    /**
     * While the search container is visible, back is routed through the close button's own click
     * handler, so both paths close search in the same way; otherwise the default back handling
     * runs.
     */
    override fun handleBackPress() {
        val layout = binding.searchBar.searchContainer
        if (layout.isVisible) {
            binding.searchBar.toolbarCloseButton.performClick()
        } else {
            super.handleBackPress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Edge-to-edge is only enabled above UPSIDE_DOWN_CAKE (API 34), but insets are applied on
        // every version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        ScopeResolver.applyWindowInsets(binding.root, this)
        val context = this
        // The counter is read, incremented and written back only when the device is online and the
        // user is not premium.
        if (isOnline(context) && !isPremium) {
            val newCount = preferences.getInt("feature_count") + 1
            preferences.putInt("feature_count", newCount)
        }
        val header = binding.searchBar
        (header.titleText as TextView).text = getString(R.string.world_clock)
        // The back, close and search buttons share listener classes and are told apart only by the
        // index passed in: DEFAULT_INDEX or 1.
        header.backButton.setOnClickListener(WorldClockClickListener(this, DEFAULT_INDEX))
        val searchHeader = binding.searchBar
        searchHeader.searchButton.visibility = View.VISIBLE
        searchHeader.toolbarCloseButton.setOnClickListener(
            WorldClockSearchClickListener(this, searchHeader, DEFAULT_INDEX)
        )
        searchHeader.searchButton.setOnClickListener(
            WorldClockSearchClickListener(this, searchHeader, 1)
        )
        // The query is stored on the activity and the view model before filtering, so both hold
        // the same text.
        (searchHeader.searchInput as EditText).doAfterTextChanged { s ->
            searchText = s.toString().trim()
            viewModel.searchQuery = searchText
            viewModel.filterTimezones(searchText)
        }
        // Fills the header right away, without waiting for the first timer tick; the adapter is
        // still null here, so no rows are rebound.
        updateClock()
        // With AsyncDifferConfig, new lists are diffed on a background thread using TimezoneDiff
        // before the rows are updated.
        val item = WorldClockAdapter(AsyncDifferConfig.Builder(TimezoneDiff).build())
        adapter = item
        item.onDataChanged = WorldClockCallback(this, 1)
        item.onItemClick = WorldClockCallback(this, DEFAULT_INDEX)
        val content = binding
        content.recyclerView.adapter = adapter
        content.recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // Launched in lifecycleScope, so collection runs until the activity is destroyed.
        lifecycleScope.launch { viewModel.countries.collect(WorldClockStateCollector(this@WorldClockActivity)) }
        content.btnAddTimezone.setOnClickListener(WorldClockClickListener(this, 1))
        val remoteConfig = viewModel.locationSource
        observeRemoteAdConfig("WorldClock", remoteConfig.clockInter, remoteConfig.insideInterId)
        Analytics.logEvent("Show_Module_World Clock", "World Clock screen shown")
    }

    companion object {
        /**
         * Serves both as the first adapter position in updateClock and as the index passed to the
         * shared listener classes.
         */
        const val DEFAULT_INDEX = 0

        /**
         * Rows are matched by id and count as unchanged when the models are equal by ==, so only
         * rows that really changed are rebound.
         */
        private object TimezoneDiff : DiffUtil.ItemCallback<TimezoneModel>() {
            override fun areItemsTheSame(oldItem: TimezoneModel, newItem: TimezoneModel) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: TimezoneModel, newItem: TimezoneModel) = oldItem == newItem
        }
    }

    /**
     * Any earlier timer is cancelled first, so at most one task runs even when onResume repeats
     * without an onStop in between.
     */
    override fun onResume() {

        super.onResume()
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
        val timer = Timer()
        val task = UiThreadTimerTask(this, 1)

        this.timer = timer
        this.timerTask = task

        // A zero delay gives an immediate first tick, then one tick every 1000 ms.
        timer.schedule(task, 0L, 1000L)
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why onResume always creates a new one.
     */
    override fun onStop() {
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
        super.onStop()
    }
}
