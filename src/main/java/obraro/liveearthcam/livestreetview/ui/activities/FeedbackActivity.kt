/*
 * Shows the feedback screen: a rating bar seeded from the caller's rating extra, a three-row
 * horizontal grid of problem options and a submit control. Each option pairs a localized display
 * string with a fixed English key, so the key stays the same in every locale. Clicks on the photo
 * image and the submit button go to FeedbackClickListener with codes 0 and 1.
 * FeedbackStatusCollector collects the view model's feedbackFlow for the activity's lifetime. The
 * result is RESULT_OK after onFeedbackSubmitted and RESULT_CANCELED on back.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.os.Build
import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import animations.translateYAnimationActive

import core.log

import app.coroutines.CollectionUtils

import app.binding.RatingDialogBinding

import kotlinx.coroutines.launch

import app.listeners.FeedbackClickListener
import app.listeners.FeedbackOptionsAdapter
import app.listeners.FeedbackStatusCollector
import app.data.viewmodel.StreetViewViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.FeedbackOptionsModel

import app.ui.showToast

class FeedbackActivity : BaseLocationActivity() {

    val binding: RatingDialogBinding by lazy {
        RatingDialogBinding.inflate(layoutInflater)
    }

    /**
     * Holds the current rating; it starts from the rating extra, or 0 if that extra is absent, and
     * follows every change on the rating bar.
     */
    var rating: Float = 0f


    /**
     * Holds the Lazy itself, so the view model is created on the first read of
     * feedbackViewModel.value.
     */
    val feedbackViewModel = viewModel<StreetViewViewModel>()

    val selectedOptions = LinkedHashMap<String, String>()


    /** Feedback option keys */
    val crashLabel = "App Crash"
    val stuckLabel = "App Stuck"
    val mapLabel = "Map Not Working"
    val sensorsLabel = "Sensors Not Working"
    val liveLocationLabel = "Live Location Not Working"
    val liveCamerasLabel = "Live Cameras Not Working"
    val adsLabel = "Too Many Ads"

    fun onFeedbackSubmitted() {
        val successMsg = getString(R.string.feedback_submitted_successfully)
        showToast(successMsg)
        setResult(RESULT_OK)
        // Calls the base back handling directly and skips this class's override, which would
        // otherwise replace RESULT_OK with RESULT_CANCELED.
        super.handleBackPress()
    }

    override fun handleBackPress() {
        setResult(RESULT_CANCELED)
        super.handleBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > 34) enableEdgeToEdge()
        binding.root.translateYAnimationActive(this)

        //Actions
        rating = intent.getFloatExtra("rating", 0.0f)
        binding.photoImage.setOnClickListener(FeedbackClickListener(this, 0))

        //Data binding
        val options = arrayOf(
            FeedbackOptionsModel(getString(R.string.app_crash), crashLabel),
            FeedbackOptionsModel(getString(R.string.map_not_working), mapLabel),
            FeedbackOptionsModel(getString(R.string.sensors_not_working), sensorsLabel),
            FeedbackOptionsModel(getString(R.string.app_stuck), stuckLabel),
            FeedbackOptionsModel(getString(R.string.live_location_not_working), liveLocationLabel),
            FeedbackOptionsModel(getString(R.string.live_cameras_not_working), liveCamerasLabel),
            FeedbackOptionsModel(getString(R.string.too_many_ads), adsLabel)
        )

        val safeOptions = CollectionUtils.toArrayList(options.toList())
        val adapter = FeedbackOptionsAdapter(this@FeedbackActivity, safeOptions)

        // Three rows laid out horizontally
        binding.reviewList.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL).apply {
            // Lets the layout manager move items between rows to close gaps left by items of
            // different widths.
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        }

        binding.reviewList.adapter = adapter
        binding.ratingBar.setOnRatingChangeListener { rating = it }


        //Actions
        binding.ratingBar.rating = rating
        binding.submitButton.setOnClickListener(FeedbackClickListener(this, 1))


        // lifecycleScope cancels this collection when the activity is destroyed.
        lifecycleScope.launch { feedbackViewModel.value.feedbackFlow.collect(FeedbackStatusCollector(this@FeedbackActivity)) }


        "Show_Screen_Feedback" log "Feedback shown"
    }
}
