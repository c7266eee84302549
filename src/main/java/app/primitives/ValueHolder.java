/*
 * Lazy whose PaywallComponentsData is supplied up front, so getValue only returns it and toString
 * prints it.
 */
package app.primitives;

import com.revenuecat.purchases.paywalls.components.common.PaywallComponentsData;

import java.io.Serializable;

public final class ValueHolder implements Lazy, Serializable {
    public final Object value;

    public ValueHolder(PaywallComponentsData paywallComponentsData) {
        this.value = paywallComponentsData;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
