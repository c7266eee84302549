package app.billing;

import android.app.Activity;

import java.util.List;

import app.billing3.r_2;

/**
 * Combines {@link BillingQueries} and {@link BillingService}.
 */
public interface BillingClientWrapper extends BillingQueries, BillingService {
    /**
     * Each method here restates the matching method from BillingQueries or BillingService.
     */
    @Override void queryInAppProducts(List<String> productIds, sj.c_2 onResult);

    @Override void querySubscriptionProducts(List<String> productIds, sj.c_2 onResult);

    @Override void whenConnected(sj.a_2 onConnected);

    @Override List<r_2> getCachedInAppProductDetails();

    @Override List<r_2> getCachedSubscriptionProductDetails();

    @Override void queryPurchases(sj.f_2 onResult);

    @Override void launchBillingFlow(Activity activity, r_2 productDetails, sj.f_2 onResult);

    @Override void acknowledgePurchase(String purchaseToken, String productId, sj.a_2 onComplete);

    @Override void consumePurchase(String purchaseToken, String productId, sj.a_2 onComplete);

    @Override void setPurchasesUpdatedListener(sj.c_2 listener);

}
