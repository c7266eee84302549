/*
 * Records prefixed key declarations in keys and returns a PaywallAction for each one.
 */
package remoteconfig

import app.paywall7.PaywallAction

class KeyRegistry(val prefix: String, type: String) {
    var callback: Function1<Any?, Any?>? = null
    val keys = ArrayList<KeyDeclaration>()

    fun defineKey(name: String, configure: KeyConfig.() -> Unit): PaywallAction {
        val config = KeyConfig()
        // These values are set before configure runs, so the block can override them.
        config.tier = DismissDialogListener.NON_CRITICAL
        config.default = ""
        config.configure()
        // Prefix "ads" with name "limit" gives "ads_limit".
        val fullKey = if (prefix.isEmpty()) name else "${prefix}_$name"
        keys.add(KeyDeclaration(fullKey, config.tier, config.default))
        return PaywallAction(2, fullKey, config)
    }
}
