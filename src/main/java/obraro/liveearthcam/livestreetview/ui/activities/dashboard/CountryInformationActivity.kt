/*
 * Sets up a searchable two-column country list. Text typed in the toolbar's search field goes to
 * the view model's filter. The view model's countries flow is collected into the screen while
 * loadCountries runs on the IO dispatcher. A native ad stored by AdsManagerX under
 * "OVERALL_NATIVE_AD" reaches the adapter through nativeAdLiveData: it is reused if already
 * loaded, requested otherwise, requested again on resume when it is neither loading nor loaded,
 * and destroyed in onDestroy once its impression is recorded.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import adapters.CountryAdapter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import bindings.ActivityCountryInformationBinding
import com.google.android.gms.ads.nativead.NativeAd
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isOnline
import androidx.activity.enableEdgeToEdge
import insets.ScopeResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import app.ui.ViewUtils
import app.data.viewmodel.CountriesViewModel
import android.widget.EditText
import android.widget.TextView
import app.callbacks.CountryInformationObserver
import app.callbacks.CountryStatusCollector
import org.koin.androidx.viewmodel.ext.android.viewModel

class CountryInformationActivity : BaseLocationActivity() {

    /**
     * Inflated lazily; the first access is setContentView in onCreate, so later reads get the same
     * views.
     */
    val binding by lazy { ActivityCountryInformationBinding.inflate(layoutInflater) }
    val viewModel: CountriesViewModel by viewModel()

    /**
     * Assigned in onCreate before the span lookup, the ad observer or the ad callbacks read it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: CountryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        // Edge-to-edge is switched on only above UPSIDE_DOWN_CAKE (API 34), so only on API 35 and
        // later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        ScopeResolver.applyWindowInsets(binding.root, this)

        // The shared "feature_count" goes up by one per creation, and only when online and not
        // premium; for example, 4 becomes 5.
        if (isOnline(this) && !isPremium) {
            preferences.putInt("feature_count", preferences.getInt("feature_count") + 1)
        }

        with(binding.toolbar) {
            (titleText as TextView).text = getString(R.string.country_information)
            backButton.setOnClickListener { finish() }
        }

        with(binding.toolbar) {
            searchContainer.visibility = View.VISIBLE
            searchButton.setOnClickListener { searchInput.requestFocus() }
            // Clearing the text also fires afterTextChanged with an empty string, so the filter
            // runs again with "".
            searchContainer.setOnClickListener { (searchInput as EditText).text.clear() }
            (searchInput as EditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // A null Editable becomes "", so filter always receives a non-null string.
                    viewModel.filter(s?.toString().orEmpty(), this@CountryInformationActivity)
                }
            })
        }

        // A row click opens the country's details; the count of rows shows the list or the
        // no-result block.
        adapter = CountryAdapter(CountryInformationObserver(this, 2)).apply {
            onCountChanged = CountryInformationObserver(this@CountryInformationActivity, 3)
        }

        binding.rvList.apply {
            val layoutManager = GridLayoutManager(this@CountryInformationActivity, 2)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Country rows take one of the two columns; any other view type spans both.
                override fun getSpanSize(position: Int): Int =
                    if (this@CountryInformationActivity.adapter.getItemViewType(position) == CountryAdapter.VIEW_TYPE_COUNTRY) 1 else 2
            }
            this.layoutManager = layoutManager
            adapter = this@CountryInformationActivity.adapter
        }

        // Collection runs in lifecycleScope, so it stops when this activity is destroyed.
        lifecycleScope.launch {
            viewModel.countries.collect(CountryStatusCollector(this@CountryInformationActivity))
        }
        // The load runs in the view model's own scope on the IO dispatcher, so destroying this
        // activity does not cancel it.
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadCountries() }

        // Null values are skipped here; a failed load instead reaches the adapter directly through
        // setNativeAd(null, true) in loadNativeAd.
        viewModel.nativeAdLiveData.observe(this) { ad ->
            ad?.let { adapter.setNativeAd(it) }
        }

        loadNativeAd()
    }

    private fun loadNativeAd() {
        // An ad already held under the key is published at once, with no new request.
        if (AdsManagerX.isAdLoadedByKey("OVERALL_NATIVE_AD")) {
            viewModel.nativeAdLiveData.value =
                AdsManagerX.getAdByKey("OVERALL_NATIVE_AD") as? NativeAd

        } else {
            // The loading flag is set before the request starts.
            viewModel.isNativeAdLoading = true
            // On success, the stored ad is cast with as?, so anything that is not a NativeAd
            // becomes null and the observer ignores it.
            AdsManagerX.loadAdByKey(
                this,
                "OVERALL_NATIVE_AD",
                onAdLoaded = {
                    viewModel.nativeAdLiveData.value =
                        AdsManagerX.getAdByKey("OVERALL_NATIVE_AD") as? NativeAd
                },
                onAdFailedToLoad = { adapter.setNativeAd(null, true) })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // An ad whose impression has not been recorded stays loaded under the key, so the next
        // loadNativeAd can take it through isAdLoadedByKey.
        if (AdsManagerX.isAdImpressionRecordedByKey("OVERALL_NATIVE_AD")) AdsManagerX.destroyAdByKey(
            "OVERALL_NATIVE_AD"
        )
    }

    override fun onResume() {
        super.onResume()
        // Requests only when no request is in flight and no ad is held, so returning to the screen
        // never starts a duplicate load.
        if (!AdsManagerX.isAdRequestingByKey("OVERALL_NATIVE_AD") && !AdsManagerX.isAdLoadedByKey(
                "OVERALL_NATIVE_AD"
            )
        ) loadNativeAd()

    }

    fun showProgress(show: Boolean) {
        // Delegates to the base class's helper with this screen's progress bar.
        BaseLocationActivity.setProgressBarVisible(binding.progressBar, show)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
