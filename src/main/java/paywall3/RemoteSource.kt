/*
 * ConfigSource singleton whose toString returns Remote rather than the object name.
 */
package paywall3

data object RemoteSource : ConfigSource() {
    override fun toString(): String = "Remote"
}
