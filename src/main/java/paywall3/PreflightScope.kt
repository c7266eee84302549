/*
 * Only one scope exists, so every preflight checks the whole config.
 */
package paywall3

/** Which parts of the config the preflight check covers. */
enum class PreflightScope {
    ALL
}
