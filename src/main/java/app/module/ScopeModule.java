package app.module;

/**
 * The type ApplicationScopeProvider supplies; it declares no members.
 */
public interface ScopeModule {
}
