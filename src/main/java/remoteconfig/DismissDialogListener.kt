/*
 * A single tier value, which KeyConfig gives every key by default.
 */
package remoteconfig

/** A remote config key's tier (KeyDeclaration.tier). */
enum class DismissDialogListener {
    NON_CRITICAL
}
