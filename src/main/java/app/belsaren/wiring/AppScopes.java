package app.belsaren.wiring;

import app.paywall3.Qualifier;

public abstract class AppScopes {
    /**
     * Qualifier for the application-wide scope. The getter returns this same instance.
     */
    public static final Qualifier applicationScope = new Qualifier("applicationScope");

    public static final Qualifier getApplicationScopeQualifier() {
        return applicationScope;
    }
}
