package app.paywall.state

/** Finish action selected by "show_arrow". */
object ShowArrowAction : PaywallFinishAction()
