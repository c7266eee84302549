package app.ids

/**
 * Exposes the keyboard and touch input values.
 */
object InputIdsProvider {
    /**
     * Getters read InputIds on every access rather than caching a copy.
     */
    val keyboard: Int get() = InputIds.KEYBOARD
    val touch: Int get() = InputIds.TOUCH
}
