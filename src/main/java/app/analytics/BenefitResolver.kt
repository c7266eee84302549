/*
 * Builds the paywall benefit rows from three sources: usable variant config rows, host-supplied
 * features and SDK default features. The prioritizeHostContent flag sets the order in which these
 * sources are tried. Every candidate goes through a RowDeduplicator seeded with the lowercased
 * titles and descriptions of all host and default features. A row it rejects is logged and
 * skipped. Host and default sources stop adding at four rows and config rows at eight, and the
 * result is cut to eight. Feature rows read strings through a guarded lookup, normalize spacing
 * and capitalization, and take their icon from the feature or from a rotating set of platform
 * drawables.
 */
package app.analytics

import android.content.res.Resources
import com.calnotec.inapp.sdk.data.model.BenefitConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import paywall3.defaultSdkPaywallFeatures
import paywall3.IapPaywallConfig
import paywall3.PaywallFeature
import timber.log.Timber
import java.util.Locale

internal object BenefitResolver {

    /**
     * Five platform drawables cycled by row position when a feature has no icon of its own; e.g. a
     * row at position 6 gets index 6 % 5 = 1, the edit icon.
     */
    private val fallbackIconResources: Lazy<IntArray> = lazy {
        intArrayOf(
            android.R.drawable.checkbox_on_background,
            android.R.drawable.ic_menu_edit,
            android.R.drawable.ic_menu_view,
            android.R.drawable.ic_menu_help,
            android.R.drawable.ic_menu_info_details,
        )
    }

    fun resolve(
        resources: Resources,
        variantContent: VariantConfig?,
        paywallConfig: IapPaywallConfig,
    ): List<ResolvedPaywallBenefit> {
        // Read once and handed to the deduplicator; the helpers below call Locale.getDefault()
        // again each time.
        val locale = Locale.getDefault()
        val features = paywallConfig.features
        val configRows = variantContent?.benefits ?: emptyList()
        // A config row is kept when its title, desc or iconUrl has non-whitespace text; dropped
        // rows also shift the positional pairing with host features in addConfigRows.
        val usableConfigRows = configRows.filter {
            it.title.orEmpty().trim().isNotEmpty() ||
                it.desc.orEmpty().trim().isNotEmpty() ||
                !it.iconUrl.orEmpty().trim().isNullOrEmpty()
        }

        Timber.d(
            "PaywallBenefits resolve — configRows=%d usable=%d hostFeatures=%d prioritizeHost=%s",
            configRows.size,
            usableConfigRows.size,
            features.size,
            paywallConfig.prioritizeHostContent,
        )

        // Used only to fill blank config fields by position; with no host features the SDK
        // defaults take that role, while addHostRows still receives the raw, possibly empty, list.
        val hostFeatures = features.takeIf { it.isNotEmpty() } ?: defaultSdkPaywallFeatures()
        // Keys are the lowercased, trimmed title and description strings of every SDK default and
        // host feature; empty strings and missing resources add nothing.
        val seenKeys = buildSet {
            for (feature in defaultSdkPaywallFeatures() + features) {
                resources.getStringSafely(feature.titleRes).lowercase(Locale.getDefault()).trim().takeIf { it.isNotEmpty() }?.let { add(it) }
                resources.getStringSafely(feature.descriptionRes).lowercase(Locale.getDefault()).trim().takeIf { it.isNotEmpty() }?.let { add(it) }
            }
        }.toMutableSet()
        val dedupe = RowDeduplicator(locale, seenKeys)
        val out = mutableListOf<ResolvedPaywallBenefit>()

        // A source only falls back to the next one while fewer than 4 rows exist; at most 8 rows are returned.
        if (paywallConfig.prioritizeHostContent) {
            addHostRows(features, out, resources, dedupe)
            if (out.size < 4) {
                addConfigRows(usableConfigRows, out, resources, hostFeatures, dedupe)
            }
            if (out.size < 4) {
                addSdkDefaultRows(out, resources, dedupe)
            }
        } else {
            addConfigRows(usableConfigRows, out, resources, hostFeatures, dedupe)
            // Four or more config rows end the resolve here, so host and SDK sources are never
            // consulted.
            if (out.size >= 4) {
                Timber.d(
                    "PaywallBenefits resolved — %d row(s) from CONFIG only (host/SDK features ignored)",
                    out.size,
                )
                return out.take(8)
            }
            // Both calls below stop adding once four rows exist, so with two config rows at most
            // two more are appended.
            addHostRows(features, out, resources, dedupe)
            addSdkDefaultRows(out, resources, dedupe)
        }

        Timber.d("PaywallBenefits resolved — %d row(s) total", out.take(8).size)
        return out.take(8)
    }

    private fun addConfigRows(
        configRows: List<BenefitConfig>,
        out: MutableList<ResolvedPaywallBenefit>,
        resources: Resources,
        hostFeatures: List<PaywallFeature>,
        dedupe: RowDeduplicator,
    ) {
        // Once eight rows exist, the remaining iterations return early without building anything.
        configRows.forEachIndexed { index, benefit ->
            if (out.size >= 8) return@forEachIndexed
            // Position in the output, not in configRows, drives the fallback icon, so skipped
            // duplicates leave no gaps in the rotation.
            val rowIndex = out.size
            // Pairs by index in the filtered list: the third usable config row borrows text and
            // icon from the third host feature when its own title or desc is blank.
            val feature = hostFeatures.getOrNull(index)
            val benefitTitle = benefit.title.orEmpty().trim()
            val benefitDesc = benefit.desc.orEmpty().trim()
            val row = ResolvedPaywallBenefit(
                title = collapseSpaces(benefitTitle.ifEmpty { feature?.let { resources.getStringSafely(it.titleRes) }.orEmpty() }),
                description = capitalizeFirst(benefitDesc.ifEmpty { feature?.let { resources.getStringSafely(it.descriptionRes) }.orEmpty() }),
                iconUrl = benefit.iconUrl?.trim()?.takeIf { it.isNotEmpty() },
                builderIconRes = feature?.iconRes?.takeIf { it != 0 } ?: 0,
                benefitFallbackIconRes = feature?.iconRes?.takeIf { it != 0 }
                    ?: fallbackIconResources.value.let { icons -> if (icons.isEmpty()) 0 else icons[rowIndex % icons.size] },
            )
            // A null result counts as a duplicate; the row is logged, not added, and the next
            // config row is tried.
            if (dedupe.addIfNew(row) == null) {
                Timber.d(
                    "row from CONFIG skipped (duplicate title/desc): title=%s",
                    row.title,
                )
                return@forEachIndexed
            }
            out.add(row)
            Timber.d(
                "row[%d] from CONFIG: title=%s icon=%s",
                out.size - 1,
                row.title,
                describeIcon(row),
            )
        }
    }

    private fun addHostRows(
        hostFeatures: List<PaywallFeature>,
        out: MutableList<ResolvedPaywallBenefit>,
        resources: Resources,
        dedupe: RowDeduplicator,
    ) {
        // Adds host features in their given order until four rows exist, counting rows already
        // added from config.
        hostFeatures.forEach { feature ->
            if (out.size >= 4 || out.size >= 8) return@forEach
            val row = buildRow(resources, feature, out.size)
            if (dedupe.addIfNew(row) == null) {
                Timber.d(
                    "row from HOST builder skipped (duplicate title/desc): title=%s",
                    row.title,
                )
                return@forEach
            }
            out.add(row)
            Timber.d(
                "row[%d] from HOST builder: title=%s icon=%s",
                out.size - 1,
                row.title,
                describeIcon(row),
            )
        }
    }

    private fun addSdkDefaultRows(
        out: MutableList<ResolvedPaywallBenefit>,
        resources: Resources,
        dedupe: RowDeduplicator,
    ) {
        // Same fill-to-four rule as the host rows, with the SDK default feature list as the
        // source.
        defaultSdkPaywallFeatures().forEach { feature ->
            if (out.size >= 4 || out.size >= 8) return@forEach
            val row = buildRow(resources, feature, out.size)
            if (dedupe.addIfNew(row) == null) {
                Timber.d(
                    "row from SDK default skipped (duplicate title/desc): title=%s",
                    row.title,
                )
                return@forEach
            }
            out.add(row)
            Timber.d(
                "row[%d] from SDK default: title=%s icon=%s",
                out.size - 1,
                row.title,
                describeIcon(row),
            )
        }
    }

    /**
     * Maps every feature to a row with no deduplication and no row limit; each row's list index
     * picks its fallback icon.
     */
    fun resolveHostFeatures(resources: Resources, features: List<PaywallFeature>): List<ResolvedPaywallBenefit> =
        features.mapIndexed { index, feature ->
            buildRow(resources, feature, index)
        }

    /**
     * A zero iconRes leaves builderIconRes at 0, and the fallback then rotates on the given index.
     */
    private fun buildRow(resources: Resources, feature: PaywallFeature, index: Int): ResolvedPaywallBenefit =
        ResolvedPaywallBenefit(
            title = collapseSpaces(resources.getStringSafely(feature.titleRes)),
            description = capitalizeFirst(resources.getStringSafely(feature.descriptionRes)),
            iconUrl = null,
            builderIconRes = feature.iconRes.takeIf { it != 0 } ?: 0,
            benefitFallbackIconRes = feature.iconRes.takeIf { it != 0 }
                ?: fallbackIconResources.value.let { icons -> if (icons.isEmpty()) 0 else icons[index % icons.size] },
        )

    /**
     * Gives a log label: a non-blank remote URL first, then a non-zero builder resource, else the
     * fallback resource.
     */
    private fun describeIcon(row: ResolvedPaywallBenefit): String = when {
        !row.iconUrl.isNullOrBlank() -> "remote(${row.iconUrl})"
        row.builderIconRes != 0 -> "builder(${row.builderIconRes})"
        else -> "fallback(${row.benefitFallbackIconRes})"
    }

    /**
     * Splits on single spaces and drops empty pieces, which collapses runs of spaces and trims the
     * ends; a word starting with ASCII a–z gets that letter uppercased, so "  fast   sync "
     * becomes "Fast Sync". Tabs and non-ASCII initials are left unchanged.
     */
    private fun collapseSpaces(value: String): String {
        if (value.isEmpty()) return value
        val locale = Locale.getDefault()
        return value.split(" ").filter { it.isNotEmpty() }.joinToString(" ") { word ->
            val first = word[0]
            if (first in 'a'..'z') first.uppercase(locale) + word.drop(1) else word
        }
    }

    /**
     * Only the first character changes, and only when it is lowercase.
     */
    private fun capitalizeFirst(value: String): String =
        value.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    /**
     * Resource id 0 or any exception from the lookup yields an empty string, which callers treat
     * as absent text.
     */
    private fun Resources.getStringSafely(resId: Int): String =
        if (resId == 0) "" else runCatching { getString(resId) }.getOrDefault("")
}
