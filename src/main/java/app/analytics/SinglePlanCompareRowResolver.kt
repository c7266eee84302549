package app.analytics

import android.app.Application
import com.calnotec.inapp.sdk.data.model.VariantConfig
import paywall3.defaultSdkFreeVsPaidRows
import paywall3.defaultSdkPaywallFeatures
import paywall3.IapPaywallConfig
import timber.log.Timber

/**
 * Merges the config [VariantConfig.freeVsPaid] rows with the host-supplied
 * [IapPaywallConfig.freeVsPaidRows] and the SDK defaults from
 * [DefaultSdkConfig.defaultSdkFreeVsPaidRows] into at most 8 compare rows.
 *
 * **Priority (per-field, not all-or-nothing):**
 * 1. Config `freeVsPaid[i]` — or host `freeVsPaidRows[i]` when
 *    [IapPaywallConfig.prioritizeHostContent] is set
 * 2. The other of the two
 * 3. SDK default row — only for the title and the free flag
 *
 * Rows without any title are skipped.
 */
internal object SinglePlanCompareRowResolver {

	/**
	 * Resolves the compare rows; when [IapPaywallConfig.prioritizeHostContent] is true the
	 * host content wins over config rows for every field (title, iconUrl, iconRes, isFree).
	 */
	fun resolve(
		application: Application,
		config: VariantConfig?,
		paywallConfig: IapPaywallConfig,
	): List<ResolvedSinglePlanCompareRow> {
		// A null config is treated as having no rows, leaving host and defaults.
		val configRows = config?.freeVsPaid.orEmpty()
		val hostRows = paywallConfig.freeVsPaidRows
		val defaultRows = defaultSdkFreeVsPaidRows(application)
		val prioritizeHost = paywallConfig.prioritizeHostContent
		// Fallback icons cycle by row index, so this list must be non-empty or the modulo below
		// divides by zero.
		val fallbackIconRes = defaultSdkPaywallFeatures().map { it.iconRes }
		Timber.d(
			"SinglePlanCompareRows resolve \u2014 configRows=%d hostRows=%d prioritizeHost=%s",
			configRows.size, hostRows.size, prioritizeHost,
		)
		val resolvedRows = mutableListOf<ResolvedSinglePlanCompareRow>()
		// Iterates over the longest source, so defaults alone can produce rows when config and
		// host are empty.
		val maxIndex = maxOf(configRows.size, hostRows.size, defaultRows.size)
		for (rowIndex in 0 until maxIndex) {
			// At most 8 rows are resolved.
			if (resolvedRows.size >= 8) break
			// When prioritizeHost is true the host slot takes priority in the waterfall;
			// otherwise the config slot wins — for every field.
			val primaryRow   = if (prioritizeHost) hostRows.getOrNull(rowIndex) else configRows.getOrNull(rowIndex)
			val secondaryRow = if (prioritizeHost) configRows.getOrNull(rowIndex) else hostRows.getOrNull(rowIndex)
			val defaultRow   = defaultRows.getOrNull(rowIndex)

			// Title: non-blank only — empty string from config is treated as absent
			val title = primaryRow?.title?.trim()?.takeIf { it.isNotEmpty() }
				?: secondaryRow?.title?.trim()?.takeIf { it.isNotEmpty() }
				?: defaultRow?.title
			if (title.isNullOrBlank()) {
				Timber.d(
					"row[%d] skipped \u2014 no title from primary/secondary/default",
					rowIndex,
				)
				continue
			}

			// iconUrl: primary-first; empty string is not a valid URL
			val iconUrl = primaryRow?.iconUrl?.trim()?.takeIf { it.isNotEmpty() }
				?: secondaryRow?.iconUrl?.trim()?.takeIf { it.isNotEmpty() }

			// builderIconRes: primary-first; 0 is treated as absent and is the final fallback.
			val builderIconRes = primaryRow?.iconRes?.takeIf { it != 0 }
				?: secondaryRow?.iconRes?.takeIf { it != 0 }
				?: 0

			// Unlike the text fields, an explicit false in the primary wins over true elsewhere.
			val isFree = primaryRow?.isFree
				?: secondaryRow?.isFree
				?: defaultRow?.isFree
				?: false
			resolvedRows += ResolvedSinglePlanCompareRow(
				title = title,
				iconUrl = iconUrl,
				builderIconRes = builderIconRes,
				fallbackIconRes = fallbackIconRes[rowIndex % fallbackIconRes.size],
				isFree = isFree,
			)
			Timber.d(
				"row[%d]: title=%s iconUrl=%s builderIconRes=%s isFree=%s " +
					"(primary=%s secondary=%s default=%s)",
				rowIndex, title, iconUrl ?: "-", builderIconRes, isFree,
				if (primaryRow != null) "present" else "missing",
				if (secondaryRow != null) "present" else "missing",
				if (defaultRow != null) "present" else "missing",
			)
		}
		Timber.d(
			"SinglePlanCompareRows resolved \u2014 %d row(s) total",
			resolvedRows.size,
		)
		return resolvedRows
	}
}
