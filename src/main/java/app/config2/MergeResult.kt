package app.config2

/** Carries the merged JSON string and the paths that were injected from bundled into remote. */
data class MergeResult(val json: String, val filledFromBundled: List<String>)
