/*
 * Runs one product-details lookup for a BillingManager when invoked, and kind picks the product
 * type: 0 means "inapp" and any other value means "subs". Each id is paired with that type string
 * into one entry. The entries go into a request sent through the owner's billing client, and a
 * ProductQueryListener carries the reply back to onResult. When the id list is empty or the client
 * is null, no request is made and onResult is called at once with the same fixed value.
 */
package app.billing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Queries product details for in-app products (kind 0) or subscriptions (any other kind).
 * An empty id list yields an empty result.
 */
public final class QueryProductsTask implements sj.a_2 {
    public final int kind;
    public final List<String> productIds;

    public final sj.c_2 onResult;

    public final BillingManager owner;

    public QueryProductsTask(List<String> productIds, sj.c_2 onResult, BillingManager owner, int kind) {
        this.kind = kind;
        this.productIds = productIds;
        this.onResult = onResult;
        this.owner = owner;
    }

    @Override public final Object invoke() {
        // The two branches differ only in the type string, the log text and the last
        // ProductQueryListener argument, which is 1 for in-app and 0 for subscriptions.
        return switch (kind) {
            case 0: {
                List<String> i = productIds;
                // Empty input short-circuits before any logging or any use of the billing client.
                if (i.isEmpty()) {
                    onResult.invoke(ej.w_2.a);
                } else {
                    hn.e_2.a.a("[Billing] queryInAppProducts: %s", i);
                    List l = new ArrayList<>(ej.q_2.X(i, 10));
                    Iterator<String> it = i.iterator();
                    String a = "inapp";
                    // With two ids, the loop adds two entries. Each entry comes from a fresh
                    // object whose fields are set to one id and "inapp".
                    while (it.hasNext()) {
                        rk.q_2 bizSelf = new rk.q_2();
                        bizSelf.a = it.next();
                        bizSelf.b = a;
                        l.add(bizSelf.j());
                    }
                    BillingManager bizRoot = owner;
                    za.c_2 client2 = bizRoot.billingConnection.getBillingClient();
                    // The client is fetched from the owner's billingConnection on every run and
                    // may be null. In that case the request is skipped, a log line is written, and
                    // onResult still fires, so the caller gets a callback even without a client.
                    if (client2 != null) {
                        za.w_2 bizParams = new za.w_2();
                        bizParams.b(l);
                        client2.g(bizParams.a(), new ProductQueryListener(bizRoot, onResult, 1));
                    } else {
                        hn.e_2.a.i(
                                "[Billing] queryProductDetailsAsync(INAPP) skipped \u2014 billingClient null/disconnected");
                        onResult.invoke(ej.w_2.a);
                    }
                }
                // The task returns the same value whether or not a request was sent; product
                // details reach the caller only through onResult.
                yield dj.i0_2.a;
            }
            default: {
                List<String> j = productIds;
                if (j.isEmpty()) {
                    onResult.invoke(ej.w_2.a);
                } else {
                    hn.e_2.a.a("[Billing] querySubscriptionProducts: %s", j);

                    List l = new ArrayList<>(ej.q_2.X(j, 10));
                    Iterator<String> it2 = j.iterator();
                    String b = "subs";
                    while (it2.hasNext()) {
                        rk.q_2 bizSelf2 = new rk.q_2();
                        bizSelf2.a = it2.next();
                        bizSelf2.b = b;
                        l.add(bizSelf2.j());
                    }
                    BillingManager baryRoot = owner;
                    za.c_2 client3 = baryRoot.billingConnection.getBillingClient();
                    if (client3 != null) {
                        za.w_2 bizParams2 = new za.w_2();
                        bizParams2.b(l);
                        client3.g(bizParams2.a(), new ProductQueryListener(baryRoot, onResult, 0));
                    } else {
                        hn.e_2.a.i(
                                "[Billing] queryProductDetailsAsync(SUBS) skipped \u2014 billingClient null/disconnected");
                        onResult.invoke(ej.w_2.a);
                    }
                }
                yield dj.i0_2.a;
            }
        };
    }

    
}
