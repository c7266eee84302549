/*
 * One declared key, holding its full prefixed name, its tier and its string default.
 */
package remoteconfig

data class KeyDeclaration(val name: String, val tier: DismissDialogListener, val default: String)
