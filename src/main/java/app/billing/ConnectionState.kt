/*
 * Three plain constants describing the connection; no transitions between them are encoded here.
 */
package app.billing

/** State of the Play Billing connection held by BillingConnectionManager. */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
