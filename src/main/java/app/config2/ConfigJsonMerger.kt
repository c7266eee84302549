package app.config2

import com.google.gson.JsonObject
import com.calnotec.inapp.sdk.data.model.SdkGson
import timber.log.Timber

/**
 * Merges bundled config into remote config, with remote values taking priority.
 */
object ConfigJsonMerger {

    /**
     * Fills in keys from [bundledJson] that [remoteJson] lacks.
     * Returns [MergeResult] with merged JSON and the list of filled paths (for logging).
     * On any error returns [MergeResult] with [remoteJson] and an empty filled list.
     */
    fun mergeTopLevel(bundledJson: String, remoteJson: String): MergeResult {
        return try {
            val bundled = SdkGson.fromJson(bundledJson, JsonObject::class.java)
                ?: return fallback(remoteJson, "bundled JSON parsed to null")
            val remote = SdkGson.fromJson(remoteJson, JsonObject::class.java)
                ?: return fallback(remoteJson, "remote JSON parsed to null")

            // Merging works on a deep copy, so the parsed remote object is never changed.
            val merged = remote.deepCopy()
            val filled = mutableListOf<String>()
            // Only top-level keys and one nested object level are merged; deeper objects and
            // arrays are kept from remote as they are. For example, bundled
            // {"a":1,"b":{"x":1,"y":2}} and remote {"b":{"x":9}} give {"b":{"x":9,"y":2},"a":1}
            // with filled ["a","b.y"].
            for ((key, bundledValue) in bundled.entrySet()) {
                if (!merged.has(key)) {
                    merged.add(key, bundledValue.deepCopy())
                    filled.add(key)
                } else {
                    val remoteValue = merged[key]
                    // A key present in both with a non-object value on either side keeps the
                    // remote value.
                    if (remoteValue.isJsonObject && bundledValue.isJsonObject) {
                        mergeEntries(remoteValue.asJsonObject, bundledValue.asJsonObject, key, filled)
                    }
                }
            }
            if (filled.isNotEmpty()) {
                Timber.tag("ConfigJsonMerger")
                Timber.d("filledFromBundled=%s", filled)
            }
            MergeResult(merged.toString(), filled)
        } catch (e: Exception) {
            Timber.tag("ConfigJsonMerger")
            Timber.w(e, "mergeTopLevel failed — using remote JSON only")
            fallback(remoteJson, e.message)
        }
    }

    private fun mergeEntries(
        target: JsonObject,
        source: JsonObject,
        prefix: String,
        filled: MutableList<String>,
    ) {
        for ((key, sourceValue) in source.entrySet()) {
            val currentValue = target.get(key)
            // Treat an empty plan_ids array like a missing key so bundled plan_ids
            // can fill in when RC sends [].
            val isEmptyPlanIds = key == "plan_ids" &&
                currentValue?.isJsonArray == true &&
                currentValue.asJsonArray.size() == 0
            // Besides missing keys, an empty plan_ids array is the only present value that bundled
            // overwrites.
            if (!target.has(key) || isEmptyPlanIds) {
                target.add(key, sourceValue.deepCopy())
                // Nested paths are recorded as "parent.key".
                filled.add("$prefix.$key")
            }
        }
    }

    private fun fallback(remoteJson: String, reason: String?): MergeResult {
        Timber.tag("ConfigJsonMerger")
        Timber.w("mergeTopLevel fallback: %s", reason)
        return MergeResult(remoteJson, emptyList())
    }
}
