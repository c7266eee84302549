package app.paywall.state

/** Finish action used for any value other than "show_arrow". */
object HideArrowAction : PaywallFinishAction()
