/*
 * Filters the adapter's full language list by a case-insensitive name prefix and publishes the
 * matches as the adapter's shown list.
 */
package adapters

import android.widget.Filter
import java.util.Locale
import obraro.liveearthcam.livestreetview.data.model.LanguagesModel

class LanguageFilter constructor(private val languageAdapter: LanguageAdapter) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        @Suppress("NAME_SHADOWING") val constraint = constraint.toString().trim()
        // An empty or whitespace-only query returns the full list object itself.
        val filtered = if (constraint.isEmpty()) languageAdapter.allLanguages
        else languageAdapter.allLanguages.filterTo(arrayListOf()) {
            // This is a prefix match: "en" keeps "English" but drops "Bengali". Null entries and
            // null names never match.
            it != null && it.languageName?.lowercase(Locale.ROOT)?.startsWith(constraint.lowercase(Locale.ROOT)) == true
        }
        return FilterResults().also { it.values = filtered }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        @Suppress("UNCHECKED_CAST")
        languageAdapter.languages = (results?.values as? ArrayList<LanguagesModel?>) ?: arrayListOf()
        languageAdapter.notifyDataSetChanged()
    }
}
