/*
 * Runs one fixed action on the LanguageOnBoardSelection screen, chosen by the mode given at
 * construction; mode 0 returns the inflated binding and every other mode returns Unit. Modes 2 and
 * 3 and the back-press modes submit a language to the FeedbackViewModel held in the screen's
 * resultLazy. Each submit passes a new handler as its completion callback: mode 5 after an applied
 * language, mode 1 after the English fallback. Those callback handlers then move the screen on
 * through navigateToNext. Mode 7 posts a LanguageOnBoardRunnable onto the binding root, so its
 * work runs later on the UI thread.
 */
package app.listeners

import app.binding.SearchBinding
import app.core.Analytics as AnalyticsLogger
import app.ui.showToast
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.LanguageOnBoardSelection
import app.data.viewmodel.FeedbackViewModel

class LanguageOnBoardHandler(private val selection : LanguageOnBoardSelection, private val mode: Int) :
    () -> Any? {
    override  fun invoke(): Any?{
        when (mode) {
            0 -> {
                // The screen's binding (activity_language_on_board_selection).
                return SearchBinding.inflate(selection.layoutInflater)
            }
            1 -> {
                selection.navigateToNext()
                return Unit
            }
            2 -> {
                // Modes 2 and 3 run the same steps; the submit callback is a mode 5 handler, which
                // shows a toast only if the language differs from languageCode and then navigates.
                AnalyticsLogger.logEvent("language_applied", selection.selectedLanguage)
                val model = selection.resultLazy.value as FeedbackViewModel
                model.submit(selection.selectedLanguage, LanguageOnBoardHandler(selection, 5))
                return Unit
            }
            3 -> {
                AnalyticsLogger.logEvent("language_applied", selection.selectedLanguage)
                val model = selection.resultLazy.value as FeedbackViewModel
                model.submit(selection.selectedLanguage, LanguageOnBoardHandler(selection, 5))
                return Unit

            }
            4 -> {
                AnalyticsLogger.logEvent("Language Native Shown", "Language Native Shown")
                AnalyticsLogger.logEvent(
                    "LANG NATIVE SHOWN", "language native shown"
                )
                AnalyticsLogger.logEvent(
                    "splash_language_native_ad_shown", "splash_language_native_ad_shown"
                )
                return Unit
            }
            5 -> {
                if (selection.selectedLanguage != selection.languageCode) {
                    selection.applicationContext.showToast(selection.getString(R.string.language_changed_successfully))
                }
                selection.navigateToNext()
                return Unit
            }
            6 -> {
                // Sets hasAdFinished before calling navigateToNext, so the flag is already true
                // when navigation runs.
                selection.hasAdFinished = true
                selection.navigateToNext()
                return Unit
            }
            7 -> {
                AnalyticsLogger.logEvent(
                    "splash_language_native_ad_load",
                    "splash_language_native_ad_load"
                )
                selection.bindingLazy.root.post(LanguageOnBoardRunnable(selection, 0))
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
                val model = selection.resultLazy.value as FeedbackViewModel
                // A back press submits English as the language; the mode 1 callback only
                // navigates, so no success toast is shown.
                model.submit("en", LanguageOnBoardHandler(selection, 1))
                return Unit
            }
            else -> {
                // Any mode outside 0 to 8 repeats the mode 8 back-press steps.
                AnalyticsLogger.logEvent(
                    "Click_Button_Language back",
                    "user clicked on back button on language screen, user came from splash"
                )
                AnalyticsLogger.logEvent(
                    "language_screen_backpress",
                    "language_screen_backpress"
                )
                val model = selection.resultLazy.value as FeedbackViewModel
                model.submit("en", LanguageOnBoardHandler(selection, 1))
                return Unit
            }
        }
    }
}
