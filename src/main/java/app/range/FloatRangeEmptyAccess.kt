/*
 * Exposes yj.f_2.f as EMPTY, read again on every access.
 */
package app.range

object FloatRangeEmptyAccess {
    val EMPTY: yj.f_2
        get() = yj.f_2.f
}
