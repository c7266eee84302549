/*
 * Gates display of one feature key through a frequency checker: shouldShow decides whether to
 * display under a cap, and recordShown logs a display against the same key and cap.
 */
package app.paywall

class ConfigRepo(
    private val frequencyChecker: FrequencyChecker,
    private val featureKey: String,
) {

    companion object {
        const val FEATURE_KEY_OFFER = "exit_popup_offer"
        const val FEATURE_KEY_FALLBACK = "exit_popup_fallback"
    }

    fun shouldShow(frequencyCap: Int?): Boolean {
        // A null cap means no limit and skips the checker; after a refusal the counter is
        // incremented only for a positive cap.
        if (frequencyCap == null) return true
        if (frequencyChecker.shouldDisplay(featureKey, frequencyCap)) return true
        if (frequencyCap > 0) frequencyChecker.incrementCounter(featureKey)
        return false
    }

    fun recordShown(frequencyCap: Int?) {
        if (frequencyCap != null) {
            frequencyChecker.recordDisplay(featureKey, frequencyCap)
        }
    }
}
