package app.analytics

import java.util.LinkedHashSet
import java.util.Locale

/**
 * Tracks benefit rows that have already been accepted, so near-duplicate
 * entries can be skipped. Titles and descriptions are compared lower-cased
 * (using [locale]) and trimmed; texts found in the catalog strings are also
 * tracked as keys.
 *
 * Call [addIfNew] for each candidate row. If it returns a [ResolvedPaywallBenefit]
 * the row was accepted and recorded; if it returns `null` the row was treated
 * as a duplicate and should be skipped.
 */
internal class RowDeduplicator(
    private val locale: Locale,
    private val catalogStrings: Set<String>,
) {
    private val seenTitles = LinkedHashSet<String>()
    private val seenDescriptions = LinkedHashSet<String>()
    private val seenKeys = LinkedHashSet<String>()

    private fun catalogMatch(text: String): String? =
        if (text.isNotEmpty() && text in catalogStrings) text else null

    /**
     * Returns the same row instance when it is accepted, or null when its normalized title or
     * description was already seen. Blank texts never count as a match, so two rows with empty
     * descriptions can both pass.
     */
    fun addIfNew(row: ResolvedPaywallBenefit): ResolvedPaywallBenefit? {
        val normalizedTitle = row.title.lowercase(locale).trim()
        val normalizedDesc = row.description.lowercase(locale).trim()
        // Each text is checked only against seen texts of its own kind. A title equal to an
        // earlier description is not caught here, only through the catalog keys below.
        if ((normalizedTitle.isNotEmpty() && normalizedTitle in seenTitles)
            || (normalizedDesc.isNotEmpty() && normalizedDesc in seenDescriptions)
        ) return null

        // Catalog lookup uses the lowered, trimmed text. Catalog entries therefore only match if
        // they are themselves stored in that form.
        val titleCatalog = catalogMatch(normalizedTitle)
        if (titleCatalog != null && titleCatalog in seenKeys) return null
        val descCatalog = catalogMatch(normalizedDesc)
        if (descCatalog != null && descCatalog in seenKeys) return null

        // The row is recorded only after every check has passed, so a rejected row leaves all
        // three sets unchanged.
        if (normalizedTitle.isNotEmpty()) seenTitles.add(normalizedTitle)
        if (normalizedDesc.isNotEmpty()) seenDescriptions.add(normalizedDesc)
        catalogMatch(normalizedTitle)?.let { seenKeys.add(it) }
        catalogMatch(normalizedDesc)?.let { seenKeys.add(it) }
        return row
    }
}
