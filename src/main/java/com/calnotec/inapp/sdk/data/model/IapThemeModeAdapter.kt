/*
 * Converts PaywallThemeMode to and from JSON strings for Gson. Reading ignores case and
 * surrounding spaces, and falls back to FOLLOW_SYSTEM for anything it does not recognise. Writing
 * emits lowercase names.
 */
package com.calnotec.inapp.sdk.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import paywall3.PaywallThemeMode

class IapThemeModeAdapter : JsonDeserializer<PaywallThemeMode>, JsonSerializer<PaywallThemeMode> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): PaywallThemeMode {
        // A null, an object or an array becomes null here, because only primitives reach asString.
        val normalized =
            json
                ?.let { element -> if (element.isJsonPrimitive) element else null }
                ?.asString
                ?.trim()
                ?.lowercase()

        // For example, " Dark " trims and lowercases to "dark" and gives DARK. A null or an
        // unknown word falls to FOLLOW_SYSTEM.
        return when (normalized) {
            "light" -> PaywallThemeMode.LIGHT
            "dark" -> PaywallThemeMode.DARK
            else -> PaywallThemeMode.FOLLOW_SYSTEM
        }
    }

    override fun serialize(
        src: PaywallThemeMode?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement {
        // A null src also writes "follow_system", which deserialize reads back as FOLLOW_SYSTEM
        // through its else branch.
        return JsonPrimitive(
            when (src) {
                PaywallThemeMode.LIGHT -> "light"
                PaywallThemeMode.DARK -> "dark"
                else -> "follow_system"
            },
        )
    }
}
