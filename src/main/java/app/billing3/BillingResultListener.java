/*
 * Contract for receiving a billing result together with its billing config response.
 */
package app.billing3;

public interface BillingResultListener {
    void onBillingConfigResult(BillingResult billingResult, BillingConfigResponse billingConfigResponse);
}
