/*
 * Turns the app's raw config JSON into a routing manifest string. buildJson parses the input once.
 * collectRenderers and then collectRoutingEnables fill one shared, insertion-ordered map keyed by
 * surface. Both passes accept an entry under the same enable and placement checks, and
 * buildPlacementConfig shapes every accepted entry. The map is then copied into the surfaces
 * object and serialized.
 */
package paywall

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.calnotec.inapp.sdk.data.model.SdkGson
import timber.log.Timber

/**
 * Builds the RevenueCat routing manifest
 * (`{"provider":"revenuecat","surfaces":{…}}`) from the raw config JSON.
 *
 * A surface is routed when its `rc_renderer` block, the `rc_renderer` block
 * of a nested `discount_popup` / `discount_screen` entry, or its entry in
 * `rc_paywall_routing` has `rc_enable == true` and a non-blank
 * `placement_position`. Renderer entries win over `rc_paywall_routing`
 * entries for the same key.
 */
internal object RoutingConfigBridge {

    /** Nested sub-surfaces that may carry their own `rc_renderer` block. */
    private val DISCOUNT_SUFFIXES = listOf("discount_popup", "discount_screen")

    /**
     * Surfaces presented fullscreen when no presentation_mode is given.
     */
    private val FULLSCREEN_PLACEMENTS = setOf(
        "main_paywall_screen",
        "splash_onboarding_paywall_screen",
        "splash_home_paywall_screen",
    )

    /**
     * Every entry gets offering_id "default", an empty entitlement_id and display -1; only
     * placement_id and presentation_mode differ. For example, with no mode given,
     * "home.discount_screen" becomes "fullscreen", while "home" becomes "dialog".
     */
    private fun buildPlacementConfig(
        placementId: String,
        surfaceKey: String,
        presentationMode: String?,
    ): JsonObject {
        val obj = JsonObject()
        obj.addProperty("offering_id", "default")
        obj.addProperty("placement_id", placementId)
        obj.addProperty("entitlement_id", "")
        obj.addProperty(
            "presentation_mode",
            presentationMode
                ?: (if (surfaceKey in FULLSCREEN_PLACEMENTS || surfaceKey.endsWith(".discount_screen")) "fullscreen" else "dialog"),
        )
        obj.addProperty("display", -1)
        return obj
    }

    private fun collectRenderers(
        surfaces: JsonObject,
        surfaceList: LinkedHashMap<String, JsonObject>,
    ) {
        for ((surfaceKey, value) in surfaces.entrySet()) {
            // This key holds other surfaces' routing entries, which collectRoutingEnables reads,
            // so it is not a surface itself.
            if (surfaceKey == "rc_paywall_routing") continue
            // Strings, numbers and arrays at the top level are skipped, not rejected.
            if (!value.isJsonObject) continue
            val obj = value.asJsonObject
            val rendererEl = obj["rc_renderer"]
            if (rendererEl != null) {
                // A rejected renderer adds nothing here, but the same key can still be filled
                // later by the routing pass.
                parseRendererEntry(surfaceKey, rendererEl)?.let { surfaceList[surfaceKey] = it }
            }
            // For surface "home", a discount_popup block with its own enabled rc_renderer adds a
            // separate key "home.discount_popup", whether or not "home" itself is routed.
            DISCOUNT_SUFFIXES.forEach { sub ->
                val subEl = obj.getAsJsonObject(sub) ?: return@forEach
                val subRenderer = subEl["rc_renderer"] ?: return@forEach
                parseRendererEntry("$surfaceKey.$sub", subRenderer)?.let {
                    surfaceList["$surfaceKey.$sub"] = it
                }
            }
        }
    }

    private fun collectRoutingEnables(
        surfaces: JsonObject,
        surfaceList: LinkedHashMap<String, JsonObject>,
    ) {
        // Same cast rule applies: a non-object rc_paywall_routing throws and is caught in
        // buildJson.
        val rcPaywallRouting = surfaces.getAsJsonObject("rc_paywall_routing") ?: return
        for ((surfaceKey, value) in rcPaywallRouting.entrySet()) {
            // This check is why collectRenderers must run first; reversing the calls would let
            // routing entries win.
            if (surfaceKey in surfaceList) continue
            if (!value.isJsonObject) continue
            val obj = value.asJsonObject
            // A non-primitive rc_enable counts as false; a string goes through Gson's asBoolean,
            // so only "true" (any case) enables it.
            val enabled = obj["rc_enable"]?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
            // Trimming before the blank check rejects whitespace-only values; an object value here
            // makes asString throw and stops parsing.
            val placementId = obj["placement_position"]?.asString?.trim() ?: ""
            if (!enabled || placementId.isBlank()) continue
            surfaceList[surfaceKey] = buildPlacementConfig(
                placementId,
                surfaceKey,
                // presentation_mode is optional; when it is missing the
                // helper picks the default.
                readPresentationMode(obj),
            )
        }
    }

    /**
     * Yields null for a missing, non-primitive or blank value, which lets buildPlacementConfig
     * pick the default mode; otherwise the trimmed text is used.
     */
    private fun readPresentationMode(obj: JsonObject): String? =
        obj["presentation_mode"]
            ?.takeIf { it.isJsonPrimitive }
            ?.asString
            ?.trim()
            ?.takeIf { it.isNotBlank() }

    /**
     * Applies the same acceptance rules as the routing pass to one rc_renderer block; null means
     * the surface is left out.
     */
    private fun parseRendererEntry(surfaceKey: String, renderer: JsonElement): JsonObject? {
        if (!renderer.isJsonObject) return null
        val rendererObj = renderer.asJsonObject
        val enabled = rendererObj["rc_enable"]?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
        val placementId = rendererObj["placement_position"]?.asString?.trim() ?: ""
        if (!enabled || placementId.isBlank()) return null
        return buildPlacementConfig(placementId, surfaceKey, readPresentationMode(rendererObj))
    }

    /**
     * Always returns a manifest: null, blank or unparsable input gives
     * {"provider":"revenuecat","surfaces":{}}, and a failure partway through keeps the entries
     * already collected.
     */
    fun buildJson(rawConfigJson: String?): String {
        val surfaceList = LinkedHashMap<String, JsonObject>()

        if (!rawConfigJson.isNullOrBlank()) {
            try {
                val raw = SdkGson.fromJson(rawConfigJson, JsonObject::class.java)
                if (raw != null) {
                    collectRenderers(raw, surfaceList)
                    collectRoutingEnables(raw, surfaceList)
                }
            } catch (e: Exception) {
                // Parse failures are logged; the manifest keeps whatever was collected.
                Timber.tag("RcPaywall")
                Timber.e(e, "[RcRoutingConfigBridge] failed to parse raw config JSON")
            }
        }

        val surfaces = JsonObject()
        // Copying in map order places renderer keys ahead of routing-only keys in the output.
        surfaceList.forEach { (key, value) -> surfaces.add(key, value) }

        val json = JsonObject().apply {
            addProperty("provider", "revenuecat")
            add("surfaces", surfaces)
        }
        return json.toString()
    }
}
