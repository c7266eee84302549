package util

/** Small text helpers for price labels. */
object HashUtils {
    /** The text followed by its suffix, e.g. a price and its per-period label. */
    fun withSuffix(text: String, suffix: String): String = text + suffix
}
