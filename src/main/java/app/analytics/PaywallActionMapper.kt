/*
 * Converts paywall action kinds to and from lowercase action strings; parsing trims and lowercases
 * its input first.
 */
package app.analytics

import app.analytics.PaywallActionKind as PaywallAction

internal object PaywallActionMapper {

	fun actionString(kind: PaywallAction): String? = when (kind) {
		PaywallAction.OpenFullscreen -> "open_fullscreen"
		PaywallAction.OpenPopup -> "open_popup"
		else -> null
	}

	/**
	 * Null or unknown input falls back to Hide, as do the hide_card and show_arrow aliases.
	 */
	fun parse(raw: String?): PaywallAction {
		val value = raw?.trim()?.lowercase()
		return when (value) {
			"open_fullscreen" -> PaywallAction.OpenFullscreen
			"open_popup" -> PaywallAction.OpenPopup
			"hide", "hide_card", "show_arrow" -> PaywallAction.Hide
			"none" -> PaywallAction.None
			else -> PaywallAction.Hide
		}
	}
}
