package app.paywall

import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import timber.log.Timber
import java.util.Locale

/**
 * Resolves [RewardedPopupConfig] actions to resolved CTAs.
 *
 * Action values: "ad", "watch", "watch_ad" -> WATCH_AD; "purchase", "buy" -> UNSUPPORTED;
 * "subscribe", "paywall", "open_paywall" -> PAYWALL; "go_pro" -> PAYWALL;
 * "custom", "listener" -> CUSTOM.
 *
 * When variant ctas yield no CTA, resolver builds CTAs from legacy config (ctaOrder +
 * ctaButtonText + secondaryCtaButtonText), in ctaOrder (default: go_pro, watch_ad); max 2.
 */
object RewardedPopupCtaResolver {

    /**
     * Resolves from RewardedPopupConfig. Uses variant.ctas if they resolve to at least one CTA.
     * Otherwise builds CTAs from legacy variant (ctaButtonText, secondaryCtaButtonText, ctaOrder).
     * Unknown action -> dropped. Blank key -> action name. Blank text -> default.
     */
    fun resolve(config: RewardedPopupConfig): List<ResolvedRewardedCta> {
        // Without a variant there is nothing to show, so no CTA is returned, not even the
        // defaults.
        val variant = config.variant ?: return emptyList()
        val ctas = variant.ctas
        if (ctas.isNotEmpty()) {
            // Entries with a missing, unknown or unsupported action drop out before the cap of
            // two, so a bad first entry does not use up a slot.
            val fromCtas = ctas.mapNotNull { c ->
                resolveCta(c.key, c.text, c.action)
            }.take(2)
            // Legacy fields are read only when no variant CTA resolves, so the two sources are
            // never mixed.
            if (fromCtas.isNotEmpty()) return fromCtas
        }
        // An empty ctaOrder is treated like a missing one and yields the default go_pro then
        // watch_ad order.
        val order = variant.ctaOrder?.takeIf { it.isNotEmpty() } ?: listOf("go_pro", "watch_ad")
        val resolved = mutableListOf<ResolvedRewardedCta>()
        for (key in order) {
            // Unknown order keys are skipped, and a repeated key such as ["go_pro", "primary"]
            // adds the same CTA twice.
            when (key.lowercase(Locale.ROOT)) {
                "go_pro", "primary", "subscribe" -> {
                    val text = variant.ctaButtonText?.takeIf { it.isNotBlank() } ?: "Go Pro"
                    resolveCta(key = "go_pro", text = text, action = "paywall")?.let { resolved.add(it) }
                }
                "watch_ad", "watch", "secondary" -> {
                    val text = variant.secondaryCtaButtonText?.takeIf { it.isNotBlank() } ?: "Watch Ad"
                    resolveCta(key = "watch_ad", text = text, action = "watch_ad")?.let { resolved.add(it) }
                }
                else -> {}
            }
            if (resolved.size >= 2) break
        }
        if (resolved.isEmpty()) {
            // Reached only when ctaOrder held no known key; here blank texts pass through and
            // resolveCta swaps them for the defaults.
            resolveCta("go_pro", variant.ctaButtonText ?: "Go Pro", "paywall")?.let { resolved.add(it) }
            resolveCta("watch_ad", variant.secondaryCtaButtonText ?: "Watch Ad", "watch_ad")?.let { resolved.add(it) }
        }
        return resolved.take(2)
    }

    /**
     * Resolves countdown value for Watch Ad. Allowed: 5 (default), 8.
     */
    fun resolvedCountdownSec(config: RewardedPopupConfig): Int {
        // Any value other than 8, including null, zero or negative, becomes 5.
        return when (config.watchAdCountdownSec ?: 5) {
            8 -> 8
            else -> 5
        }
    }

    /**
     * Resolves one CTA. Returns null for a missing, empty, unknown or unsupported action.
     */
    fun resolveCta(
        key: String?,
        text: String?,
        action: String?
    ): ResolvedRewardedCta? {
        val actionNorm = action?.trim()?.lowercase(Locale.ROOT)
        val ctaAction = when (actionNorm) {
            "paywall", "subscribe", "open_paywall", "go_pro" -> CtaAction.PAYWALL
            "purchase", "buy" -> CtaAction.UNSUPPORTED
            "custom", "listener" -> CtaAction.CUSTOM
            "watch_ad", "watch", "ad" -> CtaAction.WATCH_AD
            // An absent or empty action is dropped without logging; only non-empty unknown values
            // are logged.
            null, "" -> null
            else -> {
                Timber.i("[RewardedPopupCtaResolver] Unknown action: %s", action)
                null
            }
        }
        if (ctaAction == null) return null
        if (ctaAction == CtaAction.UNSUPPORTED) {
            Timber.i("[RewardedPopupCtaResolver] Dropping unsupported action: %s", action)
            return null
        }
        // A blank key becomes the lowercased enum name, so a PAYWALL CTA without a key gets
        // "paywall", not "go_pro".
        val resolvedKey = key?.takeIf { !it.isNullOrBlank() } ?: ctaAction.name.lowercase(Locale.ROOT)
        val resolvedText = text?.takeIf { !it.isNullOrBlank() } ?: when (ctaAction) {
            CtaAction.WATCH_AD -> "Watch Ad"
            CtaAction.PAYWALL -> "Go Pro"
            CtaAction.CUSTOM -> "Continue"
            // Never reached, since UNSUPPORTED returned earlier, but the when must cover every
            // enum value.
            CtaAction.UNSUPPORTED -> ""
        }
        return ResolvedRewardedCta(
            key = resolvedKey,
            text = resolvedText,
            action = ctaAction
        )
    }

    /** True if any resolved CTA has the CUSTOM action. */
    fun requiresCustom(ctas: List<ResolvedRewardedCta>): Boolean =
        ctas.any { it.action == CtaAction.CUSTOM }

    /** True if any resolved CTA has the WATCH_AD action. */
    fun requiresWatchAd(ctas: List<ResolvedRewardedCta>): Boolean =
        ctas.any { it.action == CtaAction.WATCH_AD }
}
