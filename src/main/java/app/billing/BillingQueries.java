package app.billing;

import java.util.List;

import app.billing3.r_2;

/**
 * Contract for querying products and cached product details.
 */
public interface BillingQueries {
    void queryInAppProducts(List<String> productIds, sj.c_2 onResult);

    void querySubscriptionProducts(List<String> productIds, sj.c_2 onResult);

    /**
     * The given callback runs once the billing connection is established.
     */
    void whenConnected(sj.a_2 onConnected);

    List<r_2> getCachedInAppProductDetails();

    List<r_2> getCachedSubscriptionProductDetails();

}
