package app.core

/** The user left the billing flow without paying. */
class BillingUserCancelledException : Exception("Billing flow cancelled by the user")
