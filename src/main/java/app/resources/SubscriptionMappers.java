/*
 * Converts a SubscriptionInfo into a ConsumableProductInfo.
 */
package app.resources;

import com.calnotec.inapp.sdk.api.ConsumableProductInfo;
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;

public abstract class SubscriptionMappers {
    public static final ConsumableProductInfo _access$toConsumableProductInfo(SubscriptionInfo info) {
        // Passes five getter values positionally; a null info throws NullPointerException at the
        // first call.
        return new ConsumableProductInfo(info.getProductId(), info.getTitle(), info.getFormattedPrice(),
                info.getNumericPrice(), info.getCurrencyCode());
    }
}
