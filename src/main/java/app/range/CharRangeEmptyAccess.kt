package app.range

object CharRangeEmptyAccess {
    /**
     * Returns the shared instance yj.k.d on every read.
     */
    val EMPTY: yj.k
        get() = yj.k.d
}
