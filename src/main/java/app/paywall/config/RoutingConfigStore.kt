/*
 * Parses routing JSON through loadJson and caches the result. Lookups read that cache and use a
 * default config until something is loaded. getSurface resolves one key, and enabledSurfaces lists
 * each surface plus its nested discount screen under a ".discount_screen" key, after the same
 * blank-offering fallback.
 */
package app.paywall.config

import com.google.gson.Gson

/**
 * Stores and provides RevenueCat offering routing config parsed from JSON;
 * missing, empty or invalid JSON uses the default config.
 */
class RoutingConfigStore {
    private val gson = Gson()
    /**
     * Volatile so that a config written by loadJson on one thread is seen by readers on other
     * threads; null means nothing has been loaded yet.
     */
    @Volatile
    private var cachedConfig: RevenueCatRoutingConfig? = null

    fun loadJson(json: String?) {
        cachedConfig = if (json.isNullOrBlank()) {
            RevenueCatRoutingConfig()
        } else {
            try {
                // fromJson returns null for the JSON text "null", so that case also falls back to
                // the defaults.
                gson.fromJson(json, RevenueCatRoutingConfig::class.java) ?: RevenueCatRoutingConfig()
            } catch (e: Exception) {
                timber.log.Timber.d(e, "Failed to parse revenuecat routing JSON")
                RevenueCatRoutingConfig()
            }
        }
    }

    /**
     * Example: "home.discount_screen" with no direct entry returns the discountScreen nested under
     * "home"; an unknown key returns DISABLED, whose blank ids are not filled in.
     */
    fun getSurface(surfaceKey: String): SurfaceRouting {
        val config = cachedConfig ?: RevenueCatRoutingConfig()
        val direct = config.surfaces[surfaceKey]
        if (direct != null) return direct.withFallbackIfBlank()
        // Fall back to the discount screen nested in the base surface
        if (surfaceKey.endsWith(".discount_screen")) {
            val baseKey = surfaceKey.removeSuffix(".discount_screen")
            val base = config.surfaces[baseKey]
            base?.discountScreen?.let { return it.withFallbackIfBlank() }
        }
        return SurfaceRouting.DISABLED
    }

    fun getConfig(): RevenueCatRoutingConfig = cachedConfig ?: RevenueCatRoutingConfig()

    fun enabledSurfaces(): Map<String, SurfaceRouting> {
        val config = getConfig()
        val out = mutableMapOf<String, SurfaceRouting>()
        // Each base key yields at most two entries: the surface itself and its nested discount
        // screen.
        config.surfaces.forEach { (key, value) ->
            val fallback = value.withFallbackIfBlank()
            if (fallback.hasContent()) out[key] = fallback
            value.discountScreen
                ?.withFallbackIfBlank()
                ?.takeIf { it.hasContent() }
                ?.let { out["$key.discount_screen"] = it }
        }
        return out
    }
}
