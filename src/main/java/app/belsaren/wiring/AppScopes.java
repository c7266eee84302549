/*
 * Holds one shared Koin string qualifier for the application scope, reachable as a constant or
 * through a getter.
 */
package app.belsaren.wiring;

import org.koin.core.qualifier.StringQualifier;

public abstract class AppScopes {
    public static final StringQualifier applicationScope = new StringQualifier("applicationScope");

    public static final StringQualifier getApplicationScopeQualifier() {
        return applicationScope;
    }
}
