package app.range

object CharRangeEmptyAccess {
    /**
     * Returns the shared instance CharRange.EMPTY on every read.
     */
    val EMPTY: CharRange
        get() = CharRange.EMPTY
}
