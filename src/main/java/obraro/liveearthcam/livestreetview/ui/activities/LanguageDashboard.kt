/*
 * Lets the user pick an app language from a searchable single-column list and returns the choice
 * to the caller. The initial choice is "en", replaced by the stored langCode when one is saved.
 * Tapping a row updates selectedLanguage and redraws the list with only that entry marked. The
 * clear icon returns RESULT_OK with the choice in the selected_language extra. Back returns
 * RESULT_CANCELED after releasing the native ads whose impression was recorded. Non-premium users
 * who are online see a native ad in frameContainer.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.GridLayoutManager

import adapters.LanguageAdapter

import animations.translateYAnimationActive

import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isOnline

import android.view.View
import androidx.core.widget.doOnTextChanged
import adapters.LanguageFilter
import app.core.Analytics
import languages.generateLanguages
import core.log

import app.binding.SearchResultsBinding

import app.listeners.LanguageDashboardProvider
import app.listeners.SearchToggleClickListener

import obraro.liveearthcam.livestreetview.R

import app.dashboard.pricing.RemoteConfigRepository

import app.ui.RecyclerTapListener
import app.ui.showToast

class LanguageDashboard : BaseLocationActivity() {


    val bindingLazy: SearchResultsBinding by lazy {
        SearchResultsBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Becomes null if a tapped entry has no language code, and is sent as the result extra
     * unchanged.
     */
    var selectedLanguage: String? = "en"

    var languageAdapter: LanguageAdapter? = null

    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE, LanguageDashboardProvider(this, 1))

    //Preferences
    val preferencesLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LanguageDashboardProvider(this, 0))

    // Returns the selected language to the caller and closes the screen
    fun finishWithResult() {
        val resultIntent = Intent()
        resultIntent.putExtra("selected_language", selectedLanguage)
        setResult(RESULT_OK, resultIntent)
        // Goes to the base back handling directly, so the override's ad cleanup and
        // RESULT_CANCELED do not run and RESULT_OK stays set.
        super.handleBackPress()
        // The toast appears only when the choice differs from languageCode; picking the current
        // language again closes the screen silently.
        if (selectedLanguage != languageCode) {
            applicationContext.showToast(getString(R.string.language_changed_successfully))
        }
    }


    override fun handleBackPress() {
        // Each native ad is destroyed only once its impression was recorded; an ad without a
        // recorded impression is left alone.
        if (AdsManagerX.isAdImpressionRecordedByKey("LANGUAGE_SETTING_NATIVE_AD")) {
            AdsManagerX.destroyAdByKey("LANGUAGE_SETTING_NATIVE_AD")
        }
        if (AdsManagerX.isAdImpressionRecordedByKey("LANGUAGE_SPLASH_NATIVE_AD")) {
            AdsManagerX.destroyAdByKey("LANGUAGE_SPLASH_NATIVE_AD")
        }
        "Click_Button_Language back" log "user clicked on back button on language screen, user came from drawer"
        "language_screen_backpress" log "language_screen_backpress"
        setResult(RESULT_CANCELED)
        super.handleBackPress()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(bindingLazy.root)
        if (Build.VERSION.SDK_INT > 34) enableEdgeToEdge()
        bindingLazy.root.translateYAnimationActive(this)

        // Load saved language
        if ((preferencesLazy.value as RemoteConfigRepository).prefs.sharedPreferences.getString("langCode", "") != "") {
            selectedLanguage = (preferencesLazy.value as RemoteConfigRepository).prefs.sharedPreferences.getString("langCode", "")
        }

        val languages = generateLanguages(this, languageCode)
        languageAdapter = LanguageAdapter()



        //Actions
        bindingLazy.emptyText.text = getString(R.string.select_language)
        bindingLazy.micIcon.setOnClickListener(SearchToggleClickListener(bindingLazy, 0))
        bindingLazy.closeIcon.setOnClickListener(SearchToggleClickListener(bindingLazy, 1))
        // Each keystroke builds a new LanguageFilter over the adapter and filters by the trimmed
        // text.
        bindingLazy.searchInput.doOnTextChanged { s, _, _, _ -> languageAdapter?.let { LanguageFilter(it).filter(s.toString().trim()) } }

        //Data Binding
        bindingLazy.resultList.layoutManager = GridLayoutManager(this, 1).apply {
            spanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()
        }

        bindingLazy.resultList.addOnItemTouchListener(RecyclerTapListener(this, bindingLazy.resultList) { index ->
            if (index > -1) {
                selectedLanguage = languages[index]?.languageCode
                Analytics.logEvent("language_selected", selectedLanguage ?: "unknown")
                languages.forEach { it?.isSelected = it?.languageCode == selectedLanguage }
                languageAdapter?.notifyDataSetChanged()
            }
        })
        bindingLazy.resultList.adapter = languageAdapter
        languageAdapter?.submitLanguages(languages)


        bindingLazy.clearIcon.setOnClickListener { finishWithResult() }



        if (!isPremium) {
            if (isOnline(this)) {
                // The splash native ad is reused when it is already loaded; otherwise the settings
                // native ad is requested into the same container, and the last callback hides that
                // container.
                if (AdsManagerX.isAdLoadedByKey("LANGUAGE_SPLASH_NATIVE_AD"))
                    AdsManagerX.showAdByKey(
                        "LANGUAGE_SPLASH_NATIVE_AD",
                        bindingLazy.frameContainer
                    ) else AdsManagerX.loadAdByKey(
                    this,
                    "LANGUAGE_SETTING_NATIVE_AD",
                    bindingLazy.frameContainer,
                    null,
                    null,
                    { bindingLazy.frameContainer.visibility = View.GONE }
                )
            }



        }

        "Show_Screen_Languages" log "Languages screen"
        "language_screen_shown" log "language_screen_shown"


    } // End of onCreate


}
