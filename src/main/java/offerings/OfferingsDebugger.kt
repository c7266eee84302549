/*
 * Records diagnostic lines about RevenueCat offerings fetches, writing each one to logcat under
 * the RcOffering tag and also to a bounded in-memory buffer. Placement, fallback and targeting
 * details are read only from the Offerings toString() text. The regex helpers pull raw substrings
 * from that text, and parsePlacementMap turns the placement body into a map. logOfferingsFetch
 * combines these with live lookups into one summary line. describePlacementResolution uses the
 * same map to explain why a placement lookup came back null.
 */
package offerings

import android.util.Log
import com.revenuecat.purchases.Offerings

object OfferingsDebugger {

    /**
     * The logcat write happens outside the lock. Only the buffer update is synchronized on
     * OfferingLog.lock, so concurrent callers cannot interleave eviction and append.
     */
    fun logLine(level: Int, line: String) {
        android.util.Log.println(level, "RcOffering", line)
        synchronized(OfferingLog.lock) {
            // Evicts the oldest lines until there is room, so after the append the buffer holds at
            // most MAX_LINES (80) entries. Using a while loop rather than an if also trims a
            // buffer that is already over the limit.
            while (OfferingLog.entries.size >= MAX_LINES) {
                OfferingLog.entries.removeFirst()
            }
            OfferingLog.entries.addLast(line)
        }
    }

    /**
     * Logs one condensed summary line for an offerings fetch: current offering, available ids,
     * placements map, fallback id, probes for the `main` and `Home` placements and targeting meta.
     * [offerings] is null when the fetch failed.
     */
    fun logOfferingsFetch(force: Boolean, fromCache: Boolean, offerings: Offerings?) {
        if (offerings == null) {
            logLine(Log.INFO, "offerings fetch force=$force fromCache=$fromCache result=null")
            return
        }
        val available = offerings.all.keys.sorted().joinToString(",")
        val current = offerings.current?.identifier ?: "(none)"
        val raw = offerings.toString()
        val placements = extractPlacementsBody(raw)
        val placementKeys = parsePlacementMap(raw).keys.sorted().joinToString(",")
        val fallback = extractFallbackId(raw)
        // Falls back to "unknown" when no targeting section matches. A literal "null" match is
        // rewritten below to point the reader at the placements map instead.
        var targetingMeta = targetingPattern.find(raw)?.groupValues?.get(1)?.trim() ?: "unknown"
        if (targetingMeta == "null") {
            targetingMeta = "null(rule metadata; use placements map)"
        }
        // The probes resolve the fixed ids "main" and "Home" through the SDK, giving results to
        // compare against the parsed placement map.
        val probeMain = offerings.getCurrentOfferingForPlacement("main")?.identifier ?: "(null)"
        val probeHome = offerings.getCurrentOfferingForPlacement("Home")?.identifier ?: "(null)"
        logLine(
            Log.INFO,
            "offerings fetch force=$force fromCache=$fromCache current=$current available=[$available] " +
                "placements={$placements} placementKeys=[$placementKeys] fallback=$fallback " +
                "probe[main]=$probeMain probe[Home]=$probeHome targetingMeta=$targetingMeta",
        )
    }

    private const val MAX_LINES = 80

    fun describePlacementResolution(offerings: Offerings, placementId: String): String {
        val map = parsePlacementMap(offerings.toString())
        val mapped = map[placementId]
        val catalogIds = offerings.all.keys
        return when {
            // map[placementId] is null both when the key is absent and when it maps to null, so
            // containsKey separates the two cases. For example, with the map {main=premium,
            // Home=null}, "promo" hits this branch, "Home" hits the next one, and "main" reaches
            // the catalog check.
            mapped == null && !map.containsKey(placementId) ->
                "placement '$placementId' not in RC placements map (keys=${map.keys.sorted()}). " +
                    "Check placement_id spelling against Experiment/Targeting ids in the RC dashboard."
            mapped == null ->
                "placement '$placementId' is in map but mapped offering id is null (no offering / explicit empty)."
            !catalogIds.contains(mapped) ->
                "placement '$placementId' maps to offering '$mapped' but that id is NOT in offerings catalog " +
                    "available=${catalogIds.sorted()}. Experiment/Targeting covered the scope but the offering " +
                    "is missing for this API key (or has no products)."
            else ->
                "placement '$placementId' mapped to '$mapped' which exists but resolve still returned null."
        }
    }

    val offeringIdsByPlacementPattern =
        Regex("offeringIdsByPlacement=\\{([^}]*)\\}")
    val fallbackOfferingIdPattern =
        Regex("fallbackOfferingId=([^,\\s)]+)")
    val targetingPattern = Regex("targeting:\\s*(null|Targeting\\([^)]*\\))")
    /**
     * Pulls the body of the `offeringIdsByPlacement` map out of the offerings toString().
     * Format: `offeringIdsByPlacement={placementId=offeringId, ...}`; returns "" when absent.
     */
    fun extractPlacementsBody(offeringsToString: String): String =
        offeringIdsByPlacementPattern.find(offeringsToString)?.groupValues?.get(1)?.trim().orEmpty()

    fun extractFallbackId(offeringsToString: String): String =
        fallbackOfferingIdPattern.find(offeringsToString)?.groupValues?.get(1)?.trim() ?: "(unknown)"

    /** Parse the placements map of the offerings toString() into placementId → offeringId (null if `=null`). */
    fun parsePlacementMap(offeringsToString: String): Map<String, String?> {
        val body = extractPlacementsBody(offeringsToString)
        if (body.isBlank()) return emptyMap()
        return body.split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .mapNotNull { entry ->
                val eq = entry.indexOf('=')
                // Skips entries with no '=' (index -1) or an empty key (index 0). For example, the
                // body "main=premium, Home=null, =x, bad" yields {main=premium, Home=null}. A
                // repeated key keeps its last value through toMap.
                if (eq <= 0) return@mapNotNull null
                entry.substring(0, eq).trim() to entry.substring(eq + 1).trim().let {
                    if (it == "null") null else it
                }
            }
            .toMap()
    }
}
