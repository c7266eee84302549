/*
 * Four plain constants without fields or methods; only their identity and names matter.
 */
package app.analytics

/** What a floating-timer banner does when its timer ends (parsed by PaywallActionMapper). */
enum class PaywallActionKind {
    OpenFullscreen,
    OpenPopup,
    Hide,
    None,
}
