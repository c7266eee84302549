package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import app.binding.MainLayoutBinding
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.i0_2
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.admanagerx.isOnline
import app.listeners.DispatchingTextWatcher
import app.callbacks.ResultCallback
import app.callbacks.UiThreadTimerTask
import app.callbacks.WorldClockCallback
import app.callbacks.WorldClockClickListener
import app.callbacks.WorldClockSearchClickListener
import adapters.AdapterDefaults
import adapters.ItemAdapter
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
import tm.applyWindowInsets

class WorldClockActivity : BaseLocationActivity() {
    val binding by lazy { MainLayoutBinding.inflate(layoutInflater) }
    var adapter: ItemAdapter? = null
    var initialized = false
    var searchText = ""
    val viewModel: DataStatusViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[DataStatusViewModel::class.java]
    }

    private val primaryFormat by lazy {
        SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    }
    private val secondaryFormat by lazy {
        SimpleDateFormat(
            "EEEE, MMMM d, yyyy",
            Locale.getDefault()
        )
    }
    private val tertiaryFormat by lazy { SimpleDateFormat("zzzz", Locale.getDefault()) }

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
                itemAdapter.refresh()
                itemAdapter.notifyItemRangeChanged(DEFAULT_INDEX, itemAdapter.itemCount)
            }
        }
    }

    private var timer: Timer? = null
    private var timerTask: UiThreadTimerTask? = null

    fun setProgressVisible(visible: Boolean) {
        binding.bottomList.setProgressBarVisible(visible)
    }

    val activityResultLauncher =
        registerForActivityResult(h.f_2(), ResultCallback(this, 12))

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
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        binding.root.applyWindowInsets(this)
        val context = this
        if (context.isOnline() && !isPremium) {
            val newCount = preferences.getInt("feature_count") + 1
            preferences.putInt("feature_count", newCount)
        }
        val header = binding.searchBar
        header.titleText.text = getString(R.string.world_clock)
        header.backButton.setOnClickListener(WorldClockClickListener(this, DEFAULT_INDEX))
        val searchHeader = binding.searchBar
        searchHeader.searchButton.visibility = View.VISIBLE
        searchHeader.toolbarCloseButton.setOnClickListener(
            WorldClockSearchClickListener(this, searchHeader, DEFAULT_INDEX)
        )
        searchHeader.searchButton.setOnClickListener(
            WorldClockSearchClickListener(this, searchHeader, 1)
        )
        searchHeader.searchInput.addTextChangedListener(DispatchingTextWatcher(this, 11))
        updateClock()
        val item = ItemAdapter(AdapterDefaults.DEFAULT_ITEMS)
        adapter = item
        item.onItemClick = WorldClockCallback(this, 1)
        item.onActionClick = WorldClockCallback(this, DEFAULT_INDEX)
        val content = binding
        content.recycler.adapter = adapter
        content.recycler.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        lifecycleScope.launch(block = i0_2(this, null, 22))
        content.button.setOnClickListener(WorldClockClickListener(this, 1))
        val remoteConfig = viewModel.locationSource
        showBannerAd("WorldClock", remoteConfig.worldClockBanner, binding.header.adContainer, remoteConfig.adaptiveBannerId)
        observeRemoteAdConfig("WorldClock", remoteConfig.clockInter, remoteConfig.insideInterId)
        Analytics.logEvent("Show_Module_World Clock", "World Clock screen shown")
    }

    private companion object {
        const val DEFAULT_INDEX = 0
    }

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

        timer.schedule(task, 0L, 1000L)
    }

    override fun onStop() {
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
        super.onStop()
    }
}
