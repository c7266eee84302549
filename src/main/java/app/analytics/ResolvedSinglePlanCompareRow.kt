package app.analytics

/**
 * A single-plan compare row with its title, icon sources and free flag resolved.
 *
 * [builderIconRes] is 0 when no row supplies an icon resource.
 */
internal data class ResolvedSinglePlanCompareRow(
	val title: String,
	val iconUrl: String?,
	val builderIconRes: Int,
	val fallbackIconRes: Int,
	val isFree: Boolean,
)
