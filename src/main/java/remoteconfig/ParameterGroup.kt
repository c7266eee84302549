/*
 * Bundles an optional key, value list and description with a build function.
 */
package remoteconfig

class ParameterGroup(
    val key: String?,
    val values: List<Any?>?,
    val description: String?,
    val build: Function1<Any?, Any?>
)
