/*
 * Declares the callback-based product-details lookups, split into in-app and subscription types,
 * plus a hook that runs a callback once connected and getters for the cached detail lists of each
 * type.
 */
package app.billing;

import java.util.List;

import com.android.billingclient.api.ProductDetails;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Contract for querying products and cached product details.
 */
public interface BillingQueries {
    void queryInAppProducts(List<String> productIds, Function1<? super List<ProductDetails>, Unit> onResult);

    void querySubscriptionProducts(List<String> productIds, Function1<? super List<ProductDetails>, Unit> onResult);

    void whenConnected(Function0<Unit> onConnected);

    List<ProductDetails> getCachedInAppProductDetails();

    List<ProductDetails> getCachedSubscriptionProductDetails();

}
