/*
 * Runs one of two follow-up jobs on a BillingManager, chosen by kind. Kind 0 takes the deferred
 * purchase stored in pendingPurchase and tries its billing flow launch again. Any other kind
 * replays acknowledgements for the tokens that OwnershipStore still holds as pending. Both jobs
 * report only through callbacks.
 */
package app.billing;

import java.util.Set;

import ads.DispatchLambda;
import app.config3.OwnershipStore;
import paywall.BenefitsCarousel;
import paywall3.PurchaseError;

/**
 * Kind 0 retries a deferred billing flow launch; if the launch fails, the pending state is cleared
 * before the callback fires. Any other kind retries acknowledgments still pending from a previous session.
 */
public final class RetryLaunchTask implements sj.a_2 {
    public final int kind;
    public final BillingManager owner;

    public RetryLaunchTask(BillingManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override public final Object invoke() {
        return switch (kind) {
            case 0 -> {
                BillingManager quxBiz = owner;
                BillingManager.PendingPurchase bizPending = quxBiz.pendingPurchase;
                if (bizPending != null) {
                    BillingManager invoker = quxBiz;
                    // The stored purchase is cleared before anything else, so a second run of this
                    // task cannot relaunch it.
                    invoker.pendingPurchase = null;
                    // A finishing or destroyed Activity cannot host the flow, so the retry fails
                    // with code -1 and the billing client is never called.
                    if (bizPending.getActivity().isFinishing() || bizPending.getActivity().isDestroyed()) {
                        hn.e_2.a.i(
                                "[Billing] Activity gone before retry for %s \u2014 failing",
                                bizPending.getProductId());
                        // The in-progress flag and the stored flow callback are reset before
                        // onResult fires, so a callback that starts a new purchase does not find
                        // the old flow still marked active.
                        invoker.flowInProgress.set(false);
                        invoker.pendingFlowCallback.set(null);
                        bizPending.getOnResult().invoke(false, -1, false);
                        yield dj.i0_2.a;
                    }

                    za.c_2 client = invoker.billingConnection.getBillingClient();
                    za.j_2 tmpResult = client != null
                                              ? client.f(bizPending.getActivity(), bizPending.getParams())
                                              : null;

                    hn.e_2.a.a("[Billing] launchBillingFlow retry result: code=%d", tmpResult != null ? tmpResult.a : -1);
                    // A null client and a nonzero code are handled alike. Code 0 leaves
                    // flowInProgress and pendingFlowCallback untouched.
                    if (tmpResult == null || tmpResult.a != 0) {
                        invoker.flowInProgress.set(false);
                        invoker.pendingFlowCallback.set(null);
                        // With no client, the failure is reported as -1 with the text
                        // "billingClient null on retry". A result that has no message gets the
                        // same text.
                        int errCode = tmpResult != null ? tmpResult.a : -1;
                        String errMsg = tmpResult != null && tmpResult.c != null
                                        ? tmpResult.c
                                        : "billingClient null on retry";

                        hn.e_2.a.c(
                                "[Billing] launchBillingFlow retry failed: code=%d msg=%s", errCode, errMsg);
                        BenefitsCarousel.INSTANCE.onBillingError(
                                new PurchaseError.PurchaseFailed(errCode, errMsg, bizPending.getProductId()));
                        bizPending.getOnResult().invoke(false, errCode, false);
                    }
                }
                yield dj.i0_2.a;
            }
            default -> {
                BillingManager fooBiz = owner;
                Set<String> pendingTokens = OwnershipStore.INSTANCE.getPendingAckTokens(fooBiz.context);
                // An empty token set does nothing, not even a log line.
                if (!pendingTokens.isEmpty()) {
                    hn.e_2.a.a("[Billing] retrying %d pending acknowledgment(s) from previous session", pendingTokens.size());
                    for (String pendingToken : pendingTokens) {
                        // Only the token is stored from the earlier session, so the product id is
                        // a fixed placeholder, and each token gets its own DispatchLambda
                        // completion.
                        fooBiz.acknowledgePurchase(pendingToken, "unknown-pending-ack", new DispatchLambda(pendingToken, 20));
                    }
                }
                yield dj.i0_2.a;
            }
        };
    }

}
