/*
 * Turns the Bundle answer of a delegated backend call into a BillingResult and, on success, a
 * BillingConfig for the listener. The BILLING_RESULT bytes are parsed first, and a zero response
 * code is accepted only when RESPONSE_DATA is also present. The config bytes are then decoded.
 * Each failure (a null bundle, a missing key, null bytes or a parse exception) swaps in
 * BillingDefaults.ERROR_RESULT and passes a failure code along with the reporter and requestId. A
 * non-success result goes out through deliverResult, which passes no config.
 */
package app.billing3;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzab;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzed;
import com.google.android.gms.internal.play_billing.zzeq;
import com.google.android.gms.internal.play_billing.zzjl;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzjz;

public final class DelegateToBackendCallback extends zzab {
    public final com.revenuecat.purchases.google.usecase.b_2 listener;
    public final BillingReporter reporter;
    /**
     * Passed with every failure code or health report this callback produces.
     */
    public final int requestId;

    public DelegateToBackendCallback(com.revenuecat.purchases.google.usecase.b_2 listener, reporting.ConfigHealthReport2 reporter, int requestId) {
        this.listener = listener;
        this.reporter = reporter;
        this.requestId = requestId;
    }

    /**
     * Sends a result to the listener with a null config. It is used by the null-bundle,
     * config-decoding-failure and non-zero-code paths.
     */
    public final void deliverResult(BillingResult result) {
        // Without a listener the result can only be reported
        if (listener == null) {
            com.bumptech.glide.c_2.W(zzjs.NULL_LISTENER_IN_DELEGATE_TO_BACKEND_CALLBACK, result, reporter, this.requestId);
        } else {
            listener.a(result, null);
        }
    }

    @Override
    public final void onDelegateToBackendResponse(Bundle bundle) {
        int requestId = this.requestId;
        BillingReporter reporter = this.reporter;

        // With no bundle there is nothing to read, so processing stops here with the generic error
        // result.
        if (bundle == null) {
            zzjs code = zzjs.NULL_BUNDLE_FROM_DELEGATE_TO_BACKEND_SERVICE_CALL;
            BillingResult result = BillingDefaults.ERROR_RESULT;
            com.bumptech.glide.c_2.W(code, result, reporter, requestId);
            deliverResult(result);
            return;
        }

        BillingResult billingResult;
        // The key holds serialized bytes whose parsed form supplies the debug message and response
        // code. If the key is absent, the else branch below substitutes the error result.
        if (bundle.containsKey("BILLING_RESULT")) {
            try {
                byte[] resultBytes = bundle.getByteArray("BILLING_RESULT");
                // A present key with null bytes is routed into the catch below, so it is reported
                // the same way as undecodable bytes.
                if (resultBytes == null) throw new Exception("Billing result is null");

                zzeq parsed = zzeq.zzc(resultBytes);
                billingresult.BillingResultBuilder builder = BillingResult.newBuilder();
                builder.debugMessage = parsed.zza();
                builder.responseCode = parsed.zze();
                billingResult = builder.build();

                // A non-zero code from the service is kept as is and reported. A zero code without
                // RESPONSE_DATA is replaced by the error result.
                if (billingResult.responseCode != 0) {
                    com.bumptech.glide.c_2.W(zzjs.BILLING_RESULT_RECEIVED_FROM_PHONESKY, billingResult, reporter, requestId);
                } else if (!bundle.containsKey("RESPONSE_DATA")) {
                    zzc.zzn("GetBillingConfigDelegateToBackendCallback", "delegateToBackendAsync returned a bundle with neither an error nor response data");
                    zzjs code = zzjs.MISSING_RESPONSE_DATA_IN_DELEGATE_TO_BACKEND_RESPONSE;
                    billingResult = BillingDefaults.ERROR_RESULT;
                    com.bumptech.glide.c_2.W(code, billingResult, reporter, requestId);
                }
            } catch (Exception e) {
                zzc.zzo("GetBillingConfigDelegateToBackendCallback", "Failed parsing BillingResult.", e);
                zzjs code = zzjs.ERROR_DECODING_DELEGATE_TO_BACKEND_BILLING_RESULT;
                billingResult = BillingDefaults.ERROR_RESULT;
                zzjl healthReport = SubscriptionStatusEvent.createHealthReport(code, 29, billingResult, SubscriptionStatusEvent.describeException(e), zzjz.BROADCAST_ACTION_UNSPECIFIED);
                ((reporting.ConfigHealthReport2) reporter).logEvent(healthReport, requestId);
            }
        } else {
            zzc.zzn("GetBillingConfigDelegateToBackendCallback", "delegateToBackendAsync does not contain a billing result in the response");
            zzjs code = zzjs.MISSING_BILLING_RESULT_IN_DELEGATE_TO_BACKEND_RESPONSE;
            billingResult = BillingDefaults.ERROR_RESULT;
            com.bumptech.glide.c_2.W(code, billingResult, reporter, requestId);
        }

        // Only a zero code reaches config decoding. For example, a parsed responseCode of 3 skips
        // to deliverResult unchanged.
        if (billingResult.responseCode == 0) {
            BillingConfig config;
            try {
                // Null RESPONSE_DATA bytes throw here so that the catch reports them as a decoding
                // failure.
                byte[] dataBytes = bundle.getByteArray("RESPONSE_DATA");
                if (dataBytes == null) throw new IllegalArgumentException("Response data is null");
                zzed parsed = zzed.zzb(dataBytes);
                config = new BillingConfig(parsed.zzc(), 0);
            } catch (Exception e) {
                zzc.zzo("GetBillingConfigDelegateToBackendCallback", "Got a JSON exception trying to decode BillingConfig. \n Exception: ", e);
                zzjs code = zzjs.ERROR_DECODING_DELEGATE_TO_BACKEND_RESPONSE_DATA;
                BillingResult result = BillingDefaults.ERROR_RESULT;
                zzjl healthReport = SubscriptionStatusEvent.createHealthReport(code, 29, result, SubscriptionStatusEvent.describeException(e), zzjz.BROADCAST_ACTION_UNSPECIFIED);
                ((reporting.ConfigHealthReport2) reporter).logEvent(healthReport, requestId);
                deliverResult(result);
                return;
            }
            // On the success path the parsed result and its decoded config are passed together.
            listener.a(billingResult, config);
        } else {
            deliverResult(billingResult);
        }
    }
}
