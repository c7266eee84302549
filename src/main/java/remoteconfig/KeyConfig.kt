/*
 * Starts with the NON_CRITICAL tier, and the block may overwrite either field.
 */
package remoteconfig

/** The settings KeyRegistry.defineKey's block may change: the key's tier and its default value. */
class KeyConfig {
    var tier: DismissDialogListener = DismissDialogListener.NON_CRITICAL
    var default: String = ""
}
