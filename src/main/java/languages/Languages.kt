package languages

import android.content.Context
import obraro.liveearthcam.livestreetview.data.model.LanguagesModel

/** The languages the app offers, the one saved as [selectedCode] marked selected. */
fun generateLanguages(context: Context, selectedCode: String): ArrayList<LanguagesModel?> =
    arrayListOf<LanguagesModel?>(
        LanguagesModel("English", "English", "en"),
        LanguagesModel("Arabic", "العربية", "ar"),
        LanguagesModel("Chinese", "中文", "zh"),
        LanguagesModel("French", "Français", "fr"),
        LanguagesModel("German", "Deutsch", "de"),
        LanguagesModel("Hindi", "हिन्दी", "hi"),
        LanguagesModel("Indonesian", "Bahasa Indonesia", "in"),
        LanguagesModel("Italian", "Italiano", "it"),
        LanguagesModel("Japanese", "日本語", "ja"),
        LanguagesModel("Korean", "한국어", "ko"),
        LanguagesModel("Portuguese", "Português", "pt"),
        LanguagesModel("Russian", "Русский", "ru"),
        LanguagesModel("Spanish", "Español", "es"),
        LanguagesModel("Turkish", "Türkçe", "tr"),
        LanguagesModel("Urdu", "اردو", "ur"),
    ).onEach { it?.isSelected = it?.languageCode == selectedCode }
