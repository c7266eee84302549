package app.listeners

import adlayouts.NativeAdSmallLayoutBinding
import analytics.AnalyticsLogger
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityLanguageOnBoardSelectionBinding
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.LanguageOnBoardSelection
import utils.ContextUtils
import app.data.viewmodel.FeedbackViewModel

/**
 * Runs a LanguageOnBoardSelection action chosen by mode; mode 0 returns the view binding, and
 * every other mode returns Unit.
 */
class LanguageOnBoardHandler(private val selection : LanguageOnBoardSelection, private val mode: Int) :
    () -> Any? {
    override  fun invoke(): Any?{
        when (mode) {
            0 -> {
                // Inflates the screen layout and binds each required view, failing on the first missing one
                val view = selection.layoutInflater
                    .inflate(R.layout.activity_language_on_board_selection, null, false)
                // missingId is moved forward before each lookup, so on failure it names the first
                // view that could not be found.
                var missingId = R.id.btn_search
                val btnSearch = com.bumptech.glide.d_2.j(R.id.btn_search, view) as ImageView?
                if (btnSearch != null) {
                    missingId = R.id.cl_itemsearch
                    val clItemSearch = com.bumptech.glide.d_2.j(R.id.cl_itemsearch, view) as ConstraintLayout?
                    if (clItemSearch != null) {
                        missingId = R.id.clToolbar
                        if ((com.bumptech.glide.d_2.j(R.id.clToolbar, view) as ConstraintLayout?) != null) {
                            missingId = R.id.etSearchView
                            val etSearchView = com.bumptech.glide.d_2.j(R.id.etSearchView, view) as EditText?
                            if (etSearchView != null) {
                                missingId = R.id.ivBack
                                if ((com.bumptech.glide.d_2.j(R.id.ivBack, view) as ImageView?) != null) {
                                    missingId = R.id.nativeAdSmallLayout
                                    val nativeAdView = com.bumptech.glide.d_2.j(R.id.nativeAdSmallLayout, view)
                                    if (nativeAdView != null) {
                                        val nativeAdBinding = NativeAdSmallLayoutBinding.bind(nativeAdView)
                                        // The inflated root is assumed to be a ConstraintLayout; a
                                        // different root type throws ClassCastException.
                                        val root = view as ConstraintLayout
                                        missingId = R.id.rv_languages
                                        val rvLanguages =
                                            com.bumptech.glide.d_2.j(R.id.rv_languages, view) as RecyclerView?
                                        if (rvLanguages != null) {
                                            missingId = R.id.select_language
                                            val selectLanguage =
                                                com.bumptech.glide.d_2.j(R.id.select_language, view) as ImageView?
                                            if (selectLanguage != null) {
                                                missingId = R.id.toolbar_close
                                                val toolbarClose =
                                                    com.bumptech.glide.d_2.j(R.id.toolbar_close, view) as ImageView?
                                                if (toolbarClose != null) {
                                                    missingId = R.id.tvTitle
                                                    val tvTitle =
                                                        com.bumptech.glide.d_2.j(R.id.tvTitle, view) as TextView?
                                                    if (tvTitle != null) {
                                                        val binding = ActivityLanguageOnBoardSelectionBinding(
                                                            root, btnSearch, clItemSearch, etSearchView,
                                                            nativeAdBinding, rvLanguages, selectLanguage,
                                                            toolbarClose, tvTitle
                                                        )
                                                        return binding
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null, so the error names the missing view.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            1 -> {
                selection.activityBack()
                return Unit
            }
            2 -> {
                AnalyticsLogger.logEvent("language_applied", selection.selectedLanguage ?: "unknown")
                val model = selection.languageViewModel.value as FeedbackViewModel
                // Mode 5 runs after submit, then shows the toast and goes back.
                model.submit(selection.selectedLanguage, LanguageOnBoardHandler(selection, 5))
                return Unit
            }
            // Identical to mode 2.
            3 -> {
                AnalyticsLogger.logEvent("language_applied", selection.selectedLanguage ?: "unknown")
                val model = selection.languageViewModel.value as FeedbackViewModel
                model.submit(selection.selectedLanguage, LanguageOnBoardHandler(selection, 5))
                return Unit

            }
            4 -> {
                ContextUtils.trackEvent(selection, "Language Native Shown")
                AnalyticsLogger.logEvent(
                    "LANG NATIVE SHOWN", "language native shown"
                )
                AnalyticsLogger.logEvent(
                    "splash_language_native_ad_shown", "splash_language_native_ad_shown"
                )
                return Unit
            }
            5 -> {
                // The toast is shown only when the chosen language differs from the current one;
                // going back always follows.
                if (selection.selectedLanguage != selection.currentLanguage) {
                    ContextUtils.showToast(
                        selection.applicationContext, selection.getString(R.string.language_changed_successfully)
                    )
                }
                selection.activityBack()
                return Unit
            }
            6 -> {
                selection.getRemoteConfigValues().isMenuLongPress = true
                selection.backPressed = false
                // Clears backPressed before proceed so this path is not treated as a back press.
                selection.proceed()
                return Unit
            }
            7 -> {
                AnalyticsLogger.logEvent(
                    "splash_language_native_ad_load",
                    "splash_language_native_ad_load"
                )
                // Posted to the root view so the runnable runs after the layout pass.
                selection.getBinding().rootView.post(LanguageOnBoardRunnable(selection, 0))
                return Unit
            }
            8 -> {
                AnalyticsLogger.logEvent(
                    "Click_Button_Language back",
                    "user clicked on back button on language screen, user came from splash"
                )
                AnalyticsLogger.logEvent(
                    "language_screen_backpress",
                    "language_screen_backpress"
                )
                val model = selection.languageViewModel.value as FeedbackViewModel
                // Back from the splash flow submits "en" as the language, then only goes back
                // without a toast.
                model.submit("en", LanguageOnBoardHandler(selection, 1))
                return Unit
            }
            else -> {
                // Identical to mode 8.
                AnalyticsLogger.logEvent(
                    "Click_Button_Language back",
                    "user clicked on back button on language screen, user came from splash"
                )
                AnalyticsLogger.logEvent(
                    "language_screen_backpress",
                    "language_screen_backpress"
                )
                val model = selection.languageViewModel.value as FeedbackViewModel
                model.submit("en", LanguageOnBoardHandler(selection, 1))
                return Unit
            }
        }
    }
}
