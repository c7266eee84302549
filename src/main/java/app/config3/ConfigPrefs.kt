/*
 * Extension functions on Context that read and write a private SharedPreferences file, holding
 * simple flags, the in-app config and the config-source tag, plus helpers over subscription data
 * stored there as JSON. The config is kept twice, as a SdkGson-serialized ConfigModel and as its
 * raw JSON string; primeOrReconcileConfigPrefs writes both at once through saveConfigPair, and
 * hasSavedIapConfig checks both before an existing config is merged rather than replaced. The
 * "what's new" AppUpdateModel sits in a separate prefs file and uses a plain Gson instance. Trial
 * periods are turned from period strings such as P7D into readable text.
 */
package app.config3

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.widget.Toast

import androidx.core.content.edit

import com.google.gson.Gson
import com.calnotec.inapp.sdk.data.model.AppUpdateModel
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

import paywall3.Bundled
import paywall3.ConfigSource
import paywall3.Override
import paywall3.Pending
import paywall3.RemoteSource

import app.config2.ConfigJsonMerger

private const val PREFS_NAME = "app_config_prefs"
const val isRemoveAds = "is_remove_ads"
const val isPremium = "is_premium"
private const val KEY_CONFIG_SOURCE = "config_source"
const val isPaywallShowing = "is_paywall_showing"

fun Context.setStringPref(key: String, value: String) {
    val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
    prefs.edit { putString(key, value) }
}

/**
 * A missing key returns the default, so the empty-string default stands for "not set".
 */
fun Context.getStringPref(key: String, default: String = ""): String =
    getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(key, default).toString()


fun Context.getBooleanPref(key: String, default: Boolean = false): Boolean =
    getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(key, default)

fun Context.setBooleanPref(key: String, value: Boolean) {
    val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
    prefs.edit { putBoolean(key, value) }
}

/**
 * Premium and remove-ads status come from OwnershipStore, not from the isPremium and isRemoveAds
 * keys declared above.
 */
fun Context.isPremiumUser() = OwnershipStore.isPremium(this)
fun Context.isPaywallShowing() = getBooleanPref(isPaywallShowing, false)
fun Context.setPaywallShowing(value: Boolean) = setBooleanPref(isPaywallShowing, value)

fun Context.isRemoveAdsPurchased() = OwnershipStore.isRemoveAds(this)

fun Context.getIntPref(key: String, default: Int = 0): Int =
    getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getInt(key, default)

fun Context.setIntPref(key: String, value: Int) {
    val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
    prefs.edit { putInt(key, value) }
}

fun Context.getLongPref(key: String, default: Long = 0L): Long =
    getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getLong(key, default)

fun Context.setLongPref(key: String, value: Long) {
    val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
    prefs.edit { putLong(key, value) }
}

/**
 * Gives -1 when no config model is saved or its inAppUpdateType is null.
 */
fun Context.getInAppUpdateType() = getSavedConfigModel()?.inAppUpdateType?:-1
fun Context.getInAppUpdateTypeInner() = getWhatsNewSavedConfigModel()?.iapType?:0
/**
 * Ads are hidden when either ownership check is true.
 */
fun Context.shouldHideAds(): Boolean =isPremiumUser() || isRemoveAdsPurchased()
fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

// ---- Config persistence ----
private const val PREFS_NAME_IAP = "app_config_prefs"
/**
 * PREFS_NAME_IAP holds the same file name as PREFS_NAME, so these keys share one file with the
 * flag keys above, and a key name reused in both sections would overwrite the other.
 */
private const val KEY_CONFIG_MODEL = "config_model"
private const val KEY_CONFIG_RAW_JSON = "config_raw_json"


fun Context.saveRawConfigJson(json: String) {
    getSharedPreferences(PREFS_NAME_IAP, MODE_PRIVATE)
        .edit { putString(KEY_CONFIG_RAW_JSON, json) }
}

fun Context.getRawConfigJson(): String? =
    getSharedPreferences(PREFS_NAME_IAP, MODE_PRIVATE)
        .getString(KEY_CONFIG_RAW_JSON, null)


fun Context.saveConfigSource(source: ConfigSource) {
    // These tags must match the strings in getSavedConfigSource, or a saved source would read back
    // as null.
    val str = when (source) {
        Bundled -> "Bundled"
        RemoteSource -> "Remote"
        Override -> "Override"
        // Returning here skips the write, so a source saved earlier stays in place.
        Pending -> return // don’t persist pending
    }
    getSharedPreferences(PREFS_NAME_IAP, Context.MODE_PRIVATE)
        .edit { putString(KEY_CONFIG_SOURCE, str) }
}

/**
 * An absent or unknown tag gives null; Pending is never returned because it is never stored.
 */
fun Context.getSavedConfigSource(): ConfigSource? {
    return when (getSharedPreferences(PREFS_NAME_IAP, Context.MODE_PRIVATE)
        .getString(KEY_CONFIG_SOURCE, null)) {
        "Bundled" -> Bundled
        "Remote"  -> RemoteSource
        "Override"-> Override
        else -> null
    }
}

fun Context.clearSavedConfigSource() {
    getSharedPreferences(PREFS_NAME_IAP, Context.MODE_PRIVATE)
        .edit { remove(KEY_CONFIG_SOURCE) }
}

/**
 * Both values are written in one edit, so the model and its raw JSON are applied together.
 */
fun Context.saveConfigPair(model: ConfigModel, rawJson: String) {
    val json = SdkGson.toJson(model)
    getSharedPreferences(PREFS_NAME_IAP, MODE_PRIVATE)
        .edit {
            putString(KEY_CONFIG_MODEL, json)
            putString(KEY_CONFIG_RAW_JSON, rawJson)
        }
}

fun Context.saveConfigModelToPrefs(config: ConfigModel){
    val json = SdkGson.toJson(config)
    getSharedPreferences(PREFS_NAME_IAP, Context.MODE_PRIVATE)
        .edit { putString(KEY_CONFIG_MODEL, json) }
}

/**
 * Returns true only if a non-blank raw JSON is saved, parses, and a saved model can be read.
 */
fun Context.hasSavedIapConfig(): Boolean {
    val json = getRawConfigJson()?.takeUnless { it.isBlank() } ?: return false
    // Any parse exception, from the raw JSON or the saved model, becomes false; the parsed raw
    // result is discarded and only its success counts.
    return runCatching {
        SdkGson.fromJson(json, ConfigModel::class.java)
        getSavedConfigModel() != null
    }.getOrElse { false }
}

/**
 * If prefs hold no valid config (or overwrite is forced), persist the bundled config;
 * otherwise merge the saved config over the bundled one and persist the result.
 * Always returns true.
 */
fun Context.primeOrReconcileConfigPrefs(
    bundledModel: ConfigModel,
    bundledRaw: String,
    forceOverwrite: Boolean
): Boolean {
    return if (!forceOverwrite && hasSavedIapConfig()) {
        // Keep existing, but normalize through a merge with the bundled config
        val savedRaw = getRawConfigJson()!!
        val merged = ConfigJsonMerger.mergeTopLevel(bundledRaw, savedRaw).json
        val mergedModel =
            runCatching { SdkGson.fromJson(merged, ConfigModel::class.java) }.getOrNull()
        // If the merged JSON fails to parse, the bundled model is stored next to the merged raw
        // JSON, so the two saved values can differ.
        saveConfigPair(mergedModel ?: bundledModel, merged)
        true
    } else {
        // Write bundled as the base source
        saveConfigPair(bundledModel, bundledRaw)
        true
    }
}




fun Context.getSavedConfigModel(): ConfigModel? {
    val json = getSharedPreferences(PREFS_NAME_IAP, Context.MODE_PRIVATE)
        .getString(KEY_CONFIG_MODEL, null)
    // Returns null only when the key is absent; malformed JSON throws from fromJson here.
    return json?.let { SdkGson.fromJson(it, ConfigModel::class.java) }
}

fun Context.saveWhatsNewConfigModelToPrefs(config: AppUpdateModel) {
    val json = Gson().toJson(config)
    // Reads in getWhatsNewSavedConfigModel must use this same file, key and Gson setup.
    getSharedPreferences("PREFS_NAME_WHATS_NEW", MODE_PRIVATE)
        .edit { putString("WHATS_NEW_CONFIG_MODEL", json) }
}

fun Context.getWhatsNewSavedConfigModel(): AppUpdateModel? {
    val json = getSharedPreferences("PREFS_NAME_WHATS_NEW", MODE_PRIVATE)
        .getString("WHATS_NEW_CONFIG_MODEL", null)
    return json?.let { Gson().fromJson(it, AppUpdateModel::class.java) }
}

/**
 * Branches are tried in the order D, W, M, Y, and the number is taken between "P" and that letter:
 * "P7D" gives "7 days" and "P1W" gives "1 week". A mixed value such as "P1M2D" takes the D branch,
 * "1M2" fails to parse and yields "0 day", since only counts above one are pluralized.
 */
fun formatTrialDuration(duration: String?): String {
    if (duration.isNullOrEmpty()) return "Unknown"
    return try {
        when {
            duration.contains("D") -> {
                val d = duration.substringAfter("P").substringBefore("D").toIntOrNull() ?: 0
                "$d day${if (d > 1) "s" else ""}"
            }
            duration.contains("W") -> {
                val w = duration.substringAfter("P").substringBefore("W").toIntOrNull() ?: 0
                "$w week${if (w > 1) "s" else ""}"
            }
            duration.contains("M") -> {
                val m = duration.substringAfter("P").substringBefore("M").toIntOrNull() ?: 0
                "$m month${if (m > 1) "s" else ""}"
            }
            duration.contains("Y") -> {
                val y = duration.substringAfter("P").substringBefore("Y").toIntOrNull() ?: 0
                "$y year${if (y > 1) "s" else ""}"
            }
            else -> "Unknown"
        }
    } catch (_: Exception) {
        "Unknown"
    }
}

fun Context.getPriceAndCurrency(productId: String): Pair<Double, String> {
    // The list is read as a JSON string; the "[]" default makes a missing key an empty list, and a
    // null parse result also becomes empty through orEmpty.
    val subsListJson = getStringPref("subscription_info_list", "[]")
    val typeToken = SdkGson.getSubscriptionInfoListType()
    val subsList: List<SubscriptionInfo> = SdkGson.fromJson<List<SubscriptionInfo>?>(subsListJson, typeToken).orEmpty()
    // Only the first product with a matching id is used; when none matches the result is (0.0,
    // "").
    val targetSub = subsList.find { it.productId == productId }

    val price = targetSub?.numericPrice ?: 0.0
    val currency = targetSub?.currencyCode.orEmpty()

    return Pair(price, currency)
}

fun Context.hasFreeTrial(productId: String): Pair<Boolean, String> {
    val subsListJson = getStringPref("subscription_info_list", "[]")
    val typeToken = SdkGson.getSubscriptionInfoListType()
    val subsList: List<SubscriptionInfo> = SdkGson.fromJson<List<SubscriptionInfo>?>(subsListJson, typeToken).orEmpty()
    val tar = subsList.find { it.productId == productId }
    // The duration text is computed even when there is no trial, and is "Unknown" when the product
    // is missing.
    val trialDur = formatTrialDuration(tar?.trialDuration)
    // The flag is true only when the product exists and reports hasFreeTrial.
    return Pair(tar != null && tar.hasFreeTrial, trialDur)
}
