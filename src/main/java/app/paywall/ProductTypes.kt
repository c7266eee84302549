/*
 * Classifies product ids as one-time purchases or subscriptions by keyword matching. An id is
 * lowercased, then inferProductType asks isInAppLike whether any keyword equals a token or appears
 * inside the raw or separator-stripped id; unmatched ids become subscriptions.
 */
package app.paywall

import app.premium.ProductType2
import java.util.Locale

/**
 * Generic product-id utilities.
 *
 * Inference must be tolerant of naming variations (separators, prefixes/suffixes) and must not
 * depend on any specific app's product-id scheme.
 */
internal object ProductTypes {
    /**
     * Matches one run of whitespace, dots, underscores or hyphens as a single separator.
     */
    private val tokenSplitter = Regex("[\\s._-]+")

    fun normalizeTokens(productId: String): Set<String> {
        val s = productId.trim().lowercase(Locale.US)
        if (s.isEmpty()) return emptySet()
        val tokens = s.split(tokenSplitter).filter { it.isNotBlank() }.toMutableSet()
        // Also keep the whole id and variants with one separator kind dropped, e.g.
        // "remove_ads.pro" adds "removeads.pro".
        tokens += s
        tokens += s.replace("_", "")
        tokens += s.replace("-", "")
        tokens += s.replace(".", "")
        tokens += s.replace(" ", "")
        return tokens
    }

    fun matchesAnyToken(productId: String, vararg tokens: String): Boolean {
        val s = productId.trim().lowercase(Locale.US)
        if (s.isEmpty()) return false
        // Strips all separators, so "remove_ads" becomes "removeads".
        val normalized = s.replace(tokenSplitter, "")
        val all = normalizeTokens(productId)
        return tokens.any { t ->
            all.contains(t) || s.contains(t) || normalized.contains(t)
        }
    }

    /** Conservative: accept only clear one-time/lifetime tokens. */
    fun isInAppLike(productId: String): Boolean =
        matchesAnyToken(productId, "inapp", "onetime", "lifetime", "removeads")

    fun isLifetimeLike(productId: String): Boolean =
        matchesAnyToken(productId, "lifetime", "removeads", "onetime")

    fun inferProductType(productId: String): ProductType2 =
        if (isInAppLike(productId)) ProductType2.INAPP else ProductType2.SUB
}
