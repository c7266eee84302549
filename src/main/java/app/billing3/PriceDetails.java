/*
 * Holds price fields read once, at construction, from a JSON object into final fields.
 */
package app.billing3;

import org.json.JSONObject;

public final class PriceDetails {
    public final String billingPeriod;
    public final String priceCurrencyCode;
    public final String formattedPrice;
    public final long priceAmountMicros;
    public final int recurrenceMode;
    public final int billingCycleCount;

    /**
     * Absent keys do not throw here. optString gives an empty string and optLong and optInt give
     * 0, so a missing amount reads the same as zero.
     */
    public PriceDetails(JSONObject priceJSON) {
        this.billingPeriod = priceJSON.optString("billingPeriod");
        this.priceCurrencyCode = priceJSON.optString("priceCurrencyCode");
        this.formattedPrice = priceJSON.optString("formattedPrice");
        this.priceAmountMicros = priceJSON.optLong("priceAmountMicros");
        this.recurrenceMode = priceJSON.optInt("recurrenceMode");
        this.billingCycleCount = priceJSON.optInt("billingCycleCount");
    }
}
