/*
 * Merges the product queries of BillingQueries and the purchase operations of BillingService into
 * one type and redeclares their methods, so an implementation is reached through a single
 * reference. Apart from the two cached-detail getters, every method here returns nothing and
 * reports back through a Kotlin function callback. Product lookups, purchase queries and the
 * billing flow launch each deliver their outcome that way. Acknowledge and consume take a purchase
 * token and a product id.
 */
package app.billing;

import android.app.Activity;

import java.util.List;

import com.android.billingclient.api.ProductDetails;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Combines {@link BillingQueries} and {@link BillingService}.
 */
public interface BillingClientWrapper extends BillingQueries, BillingService {
    @Override void queryInAppProducts(List<String> productIds, Function1<? super List<ProductDetails>, Unit> onResult);

    @Override void querySubscriptionProducts(List<String> productIds, Function1<? super List<ProductDetails>, Unit> onResult);

    @Override void whenConnected(Function0<Unit> onConnected);

    @Override List<ProductDetails> getCachedInAppProductDetails();

    @Override List<ProductDetails> getCachedSubscriptionProductDetails();

    @Override void queryPurchases(Function3<? super Boolean, ? super Integer, ? super java.util.Map<String, OwnedPurchaseInfo>, Unit> onResult);

    @Override void launchBillingFlow(Activity activity, ProductDetails productDetails, Function3<? super Boolean, ? super Integer, Object, Unit> onResult);

    @Override void acknowledgePurchase(String purchaseToken, String productId, Function0<Unit> onComplete);

    @Override void consumePurchase(String purchaseToken, String productId, Function0<Unit> onComplete);

    @Override void setPurchasesUpdatedListener(Function1<? super List<com.android.billingclient.api.Purchase>, Unit> listener);

}
