/*
 * An argument-free PopupAction case for closing the popup.
 */
package app.paywall6

object Dismiss : PopupAction()
