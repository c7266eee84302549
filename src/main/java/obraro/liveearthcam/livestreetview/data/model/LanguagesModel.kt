package obraro.liveearthcam.livestreetview.data.model

/** One language of the pickers: its name, its name in its own script, the code saved as langCode. */
data class LanguagesModel(
    val languageName: String?,
    val translatedName: String?,
    val languageCode: String,
    val languageFlag: Int? = null,
    var isSelected: Boolean = false,
)
