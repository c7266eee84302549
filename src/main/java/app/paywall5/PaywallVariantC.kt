/*
 * A singleton ExitAction subtype with an empty body.
 */
package app.paywall5

import com.calnotec.inapp.sdk.ui.paywall.ExitAction

object PaywallVariantC : ExitAction()
