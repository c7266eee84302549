package com.hm.admanagerx

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

internal fun getConsentSettings(): ConsentSettings? = remoteRoot?.consentSettings

/**
 * Evaluates [ConsentSettings.geoControl] against the device territory (telephony ISO when present, else locale region).
 * When [GeoControl.enabled] is false, callers in [shouldGatherConsent] skip this check.
 */
internal fun Context.isInConsentGeoRegion(settings: ConsentSettings): Boolean {
    val configured = settings.geoControl?.countries
        ?.map(::normalizeCountryCode)
        ?.filter { code -> code.isNotEmpty() }
        ?.toSet()
        .orEmpty()
    // An empty or absent country list matches every device, so a geo control with no valid
    // countries still gathers consent.
    if (configured.isEmpty()) return true
    val deviceCountry = resolveDeviceCountryCode(this).let(::normalizeCountryCode)
    // An unknown device country is treated as outside the region.
    if (deviceCountry.isEmpty()) return false
    return deviceCountry in configured
}

private fun normalizeCountryCode(raw: String): String {
    val code = raw.trim().uppercase(Locale.ROOT)
    // UK is mapped to the ISO 3166-1 alpha-2 code GB.
    return if (code == "UK") "GB" else code
}

private fun readLocaleCountryCode(context: Context): String {
    val locales = context.resources.configuration.locales
    // An empty locale list falls back to the single legacy locale.
    return if (locales.size() > 0) {
        locales[0].country.orEmpty()
    } else {
        @Suppress("DEPRECATION")
        context.resources.configuration.locale.country.orEmpty()
    }
}

private fun readTelephonyCountryCode(context: Context): String? {
    return try {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            ?: return null
        // SIM country wins over network country; only two-letter values are accepted, anything
        // else falls through.
        tm.simCountryIso?.takeIf { it.length == 2 }?.let { return it }
        // The network country is not used on CDMA phones.
        if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
            tm.networkCountryIso?.takeIf { it.length == 2 }?.let { return it }
        }
        null
    } catch (_: Exception) {
        null
    }
}

private fun resolveDeviceCountryCode(context: Context): String {
    readTelephonyCountryCode(context)?.let { return it }
    return readLocaleCountryCode(context)
}

/**
 * Premium and remove-ads users never gather consent; otherwise requires a non-null
 * [ConsentSettings] whose shouldLoad is not false. Geo targeting applies only if [GeoControl.enabled] is true.
 */
internal fun shouldGatherConsent(context: Context): Boolean {
    if (isPremium(context) || isRemoveAds(context)) return false
    // Without remote consent settings, consent is never gathered.
    val cs = getConsentSettings() ?: return false
    if (cs.shouldLoad == false) return false
    val geo = cs.geoControl
    // A null or disabled geo control gathers consent everywhere.
    if (geo?.enabled == true) {
        return context.isInConsentGeoRegion(cs)
    }
    return true
}
