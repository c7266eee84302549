/*
 * Kind 0 gives the stored value, or 2 when that value is null; any other kind gives Unit.
 */
package app.listeners

/**
 * Lazy values of a map screen: kind 0 is the map type in force (the stored default, satellite when
 * none is stored); other kinds hold nothing.
 */
class MapLazyInitializer(val owner: MapActivityBase, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> AppDefaults.defaultCount ?: 2
        else -> Unit
    }
}
